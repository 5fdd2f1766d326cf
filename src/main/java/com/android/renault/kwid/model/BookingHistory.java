/*
 * Describes one booking record read from JSON: buyer name and mobile, date, variant, color,
 * dealer, payment status and mode, and two transaction ids. Every value is kept as a string
 * exactly as parsed. Each field has a getter except mobile, which shows up only in toString.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class BookingHistory extends BaseModel {
    @SerializedName("name")
    private String name;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("variant")
    private String variant;
    @SerializedName("color")
    private String color;
    @SerializedName("dealer_name")
    private String dealerName;
    /**
     * Separate from transactionId, and each is read from its own JSON key.
     */
    @SerializedName("payu_transaction_id")
    private String payuTransactionId;
    /**
     * The JSON key is payment_mod, without a trailing e; any other key spelling leaves this null.
     */
    @SerializedName("payment_mod")
    private String paymentMode;

    public String getDealerName() {
        return dealerName;
    }

    public String getColor() {
        return color;
    }

    public String getPayuTransactionId() {
        return payuTransactionId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getVariant() {
        return variant;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        // Labels mix JSON-style keys (payment_status, transaction_id) with field names, and mobile
        // is printed as number, so search logs by these labels.
        final StringBuffer sb = new StringBuffer("BookingHistory{");
        sb.append("name='").append(name).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", payment_status='").append(paymentStatus).append('\'');
        sb.append(", transaction_id='").append(transactionId).append('\'');
        sb.append(", number='").append(mobile).append('\'');
        sb.append(", paymentMode='").append(paymentMode).append('\'');
        sb.append(", variant='").append(variant).append('\'');
        sb.append(", payuTransactionId='").append(payuTransactionId).append('\'');
        sb.append(", dealerName='").append(dealerName).append('\'');
        sb.append(", color='").append(color).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
