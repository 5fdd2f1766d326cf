/*
 * Carries one "price" value from a reply as a string, so any arithmetic needs parsing first.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class PriceModel extends BaseModel {

    @SerializedName("price")
    private String price;

    public String getPrice() {
        return price;
    }

    /**
     * A null price prints as the text "null".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PriceModel{");
        sb.append("price='").append(price).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
