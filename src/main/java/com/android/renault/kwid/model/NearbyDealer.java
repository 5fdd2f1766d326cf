/*
 * One dealer entry mapped by Gson from the JSON keys on each field. Every value, including the
 * coordinates and the distance, is kept as a string.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NearbyDealer implements Serializable {

    @SerializedName("dealer_id")
    private String dealerId;

    @SerializedName("dealer_name")
    private String dealerName;

    @SerializedName("dealer_address")
    private String dealerAddress;

    @SerializedName("dealer_pincode")
    private String dealerPincode;

    /**
     * The coordinates are text, so any numeric use needs parsing, and that fails on an empty or
     * malformed value.
     */
    @SerializedName("lat")
    private String latitude;

    @SerializedName("lon")
    private String longitude;

    /**
     * Like dealerId and dealerPincode, this has no getter here and only shows up through toString.
     */
    @SerializedName("distance")
    private String distance;

    public String getDealerName() {
        return dealerName;
    }

    public String getDealerAddress() {
        return dealerAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Prints all seven fields, and a null field prints as the text "null".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NearbyDealer{");
        sb.append("dealerId='").append(dealerId).append('\'');
        sb.append(", dealerName='").append(dealerName).append('\'');
        sb.append(", dealerAddress='").append(dealerAddress).append('\'');
        sb.append(", dealerPincode='").append(dealerPincode).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", distance='").append(distance).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
