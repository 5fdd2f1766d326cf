/*
 * Empty serializable base class for reply models such as OtpVerifiedModel.
 */
package com.android.renault.kwid.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public BaseResponse() {
        // default constructor
    }
}
