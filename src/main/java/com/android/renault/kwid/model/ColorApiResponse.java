/*
 * Carries the "data" array of ColorModel colors. The list is returned as stored rather than
 * copied, and it is null when the key is absent.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ColorApiResponse extends BaseModel {
    @SerializedName("data")
    private ArrayList<ColorModel> colors;

    public ArrayList<ColorModel> getColors() {
        return colors;
    }

    @Override
    public String toString() {
        return "ColorApiModel{" +
                "color=" + colors +
                "}";
    }
}
