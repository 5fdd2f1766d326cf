/*
 * Maps a reply with a message, a status, an error text and a LoggedInUser under "data". It extends
 * BaseResponse, while most reply models here extend BaseModel.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class OtpVerifiedModel extends BaseResponse {

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private LoggedInUser loggedInUser;

    @SerializedName("status")
    private String status;

    /**
     * Has no getter here and is seen only through toString.
     */
    @SerializedName("error")
    private String error;

    public String getMsg() {
        return msg;
    }

    /**
     * The status is a string, so it is checked with equals and not ==.
     */
    public String getStatus() {
        return status;
    }

    public LoggedInUser getLoggedInUser() {
        return loggedInUser;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("OTPVerified{");
        sb.append("msg='").append(msg).append('\'');
        sb.append(", loggedInUser=").append(loggedInUser);
        sb.append(", status='").append(status).append('\'');
        sb.append(", error='").append(error).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
