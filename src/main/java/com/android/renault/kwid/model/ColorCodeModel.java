/*
 * Holds one color code that Gson reads from the colors_code key; it is Serializable so an instance
 * can be passed between components.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorCodeModel implements Serializable {

    @SerializedName("colors_code")
    private String colorsCode;


    public String getColorsCode() {
        return colorsCode;
    }

}
