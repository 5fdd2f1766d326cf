/*
 * Here "data" is a single string rather than an object or array. It is exposed through
 * getWeb360Response and printed in quotes by toString.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class Web360Response extends BaseModel {
    @SerializedName("data")
    private String web360Response;

    public String getWeb360Response() {
        return web360Response;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Web360Model{");
        sb.append("web360Response='").append(web360Response).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
