/*
 * Holds the "user_id" and "user_type" strings of a reply, read through getters and printed by
 * toString.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class NewCustomerAddModel extends BaseModel {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_type")
    private String userType;

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * A missing key leaves its field null, and it prints as "null".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NewCustomerAddModel{");
        sb.append("userId='").append(userId).append('\'');
        sb.append(", userType='").append(userType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
