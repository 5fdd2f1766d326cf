/*
 * Describes one mattress product from JSON: a title, a price as text, and a list of mattress
 * items, each an image URL with a list of ColorCodeModel colors. The two list fields are
 * package-private, so code in this package can reach them without the getters.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Mattress implements Serializable {
    @SerializedName("product_title")
    private String productTitle;

    @SerializedName("price")
    private String price;

    @SerializedName("mattress")
    ArrayList<MattressItem> mattresses;

    public String getProductTitle() {
        return productTitle;
    }

    public ArrayList<MattressItem> getMattresses() {
        return mattresses;
    }

    public String getPrice() {
        return price;
    }

    public class MattressItem implements Serializable {
        @SerializedName("mattress_image_url")
        private String mattressImageUrl;

        @SerializedName("color")
        ArrayList<ColorCodeModel> colors;

        public String getMattressImageUrl() {
            return mattressImageUrl;
        }

        public ArrayList<ColorCodeModel> getColors() {
            return colors;
        }
    }
}
