/*
 * Wraps the "data" array of a reply as a list of NearbyDealer entries.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearbyDealersModel extends BaseModel {

    /**
     * Null if the reply has no "data" key, so callers should check before iterating.
     */
    @SerializedName("data")
    private ArrayList<NearbyDealer> dealers;

    public ArrayList<NearbyDealer> getDealers() {
        return dealers;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NearbyDealersModel{");
        // Appending the list calls each NearbyDealer's toString.
        sb.append("nearbyDealers=").append(dealers);
        sb.append('}');
        return sb.toString();
    }
}
