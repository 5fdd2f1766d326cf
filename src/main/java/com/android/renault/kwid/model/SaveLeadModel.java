/*
 * Maps the reply to saving a lead: user id, lead id, whether an OTP was sent, and a transaction
 * id.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class SaveLeadModel extends BaseModel {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("lead_id")
    private String leadId;

    /**
     * A primitive boolean, so a missing "otp_send" key leaves it false.
     */
    @SerializedName("otp_send")
    private boolean otpSent;

    /**
     * Has no getter here and is seen only through toString.
     */
    @SerializedName("txn_id")
    private String txnId;

    public boolean isOtpSent() {
        return otpSent;
    }

    public String getUserId() {
        return userId;
    }

    public String getLeadId() {
        return leadId;
    }

    /**
     * Prints all four fields, and null strings print as "null".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SaveLeadModel{");
        sb.append("userId='").append(userId).append('\'');
        sb.append(", leadId='").append(leadId).append('\'');
        sb.append(", otpSent=").append(otpSent);
        sb.append(", txnId='").append(txnId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
