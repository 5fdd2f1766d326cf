/*
 * Describes one color option from JSON: a code, a value, a swatch image, and two car image URLs
 * keyed image_url and image_url_800. Unlike most models here it has setters, so code can overwrite
 * the code, value and swatch after parsing. colorCode has a setter but no getter.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class ColorModel extends BaseModel {
    @SerializedName("colors_code")
    private String colorCode;
    @SerializedName("colors_val")
    private String colorsValue;
    @SerializedName("color_image")
    private String colorImageUrl;
    @SerializedName("image_url")
    private String thousandccImageUrl;
    @SerializedName("image_url_800")
    private String eightHundredccImageUrl;

    public String getColorImageUrl() {
        return colorImageUrl;
    }

    /**
     * Setters overwrite what Gson parsed, and every holder of this same instance sees the new
     * value.
     */
    public void setColorImageUrl(final String colorImageUrl) {
        this.colorImageUrl = colorImageUrl;
    }

    public String getColorsValue() {
        return colorsValue;
    }

    public void setColorsValue(final String colorsValue) {
        this.colorsValue = colorsValue;
    }

    public void setColorCode(final String colorCode) {
        this.colorCode = colorCode;
    }

    public String getThousandccImageUrl() {
        return thousandccImageUrl;
    }

    public String getEightHundredccImageUrl() {
        return eightHundredccImageUrl;
    }

    @Override
    public String toString() {
        // Log labels differ from field names (thousndccImageUrl, eightHundreddccImageUrl), so
        // search logs by these exact labels.
        final StringBuffer sb = new StringBuffer("ColorModel{");
        sb.append("colorCode='").append(colorCode).append('\'');
        sb.append(", colorsValue='").append(colorsValue).append('\'');
        sb.append(", thousndccImageUrl='").append(thousandccImageUrl).append('\'');
        sb.append(", colorImageUrl='").append(colorImageUrl).append('\'');
        sb.append(", eightHundreddccImageUrl='").append(eightHundredccImageUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
