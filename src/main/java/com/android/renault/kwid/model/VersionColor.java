/*
 * Describes a single color of a version: its display name, color_code and an image. All are
 * strings straight from JSON, with getters only.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionColor implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("color_code")
    private String colorCode;
    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        // The printed labels colorName and colorImage differ from the fields name and image, and
        // the block is labelled VersionColorModel.
        final StringBuffer sb = new StringBuffer("VersionColorModel{");
        sb.append("colorName='").append(name).append('\'');
        sb.append(", colorCode='").append(colorCode).append('\'');
        sb.append(", colorImage='").append(image).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
