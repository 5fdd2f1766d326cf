/*
 * Wraps the LoggedInUser under "data", the same type OtpVerifiedModel reads from its own "data"
 * key.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class UserLoggedInModel extends BaseModel {

    @SerializedName("data")
    private LoggedInUser loggedInUser;

    public LoggedInUser getLoggedInUser() {
        return loggedInUser;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("UserLoggedInModel{");
        sb.append("loggedInUser=").append(loggedInUser);
        sb.append('}');
        return sb.toString();
    }
}
