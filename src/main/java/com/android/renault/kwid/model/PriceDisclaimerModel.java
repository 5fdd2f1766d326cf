/*
 * Holds one string from the "data" key of a reply, and it declares Serializable alongside its
 * BaseModel parent.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceDisclaimerModel extends BaseModel implements Serializable {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PriceDisclaimerModel{");
        sb.append("data='").append(data).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
