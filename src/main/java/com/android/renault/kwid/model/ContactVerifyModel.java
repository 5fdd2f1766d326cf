/*
 * Holds the "is_mobile" and "is_email" fields of a reply as strings, readable only through
 * getters.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class ContactVerifyModel extends BaseModel {

    @SerializedName("is_mobile")
    private String isMobile;

    @SerializedName("is_email")
    private String isEmail;

    public String getIsMobile() {
        return isMobile;
    }

    public String getIsEmail() {
        return isEmail;
    }
}
