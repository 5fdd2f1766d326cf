/*
 * Wraps a GalleryModel read from the top-level "gallery" key, not from "data" as most responses
 * here do, and prints it nested in toString.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class GalleryApiResponse extends BaseModel {
    @SerializedName("gallery")
    private GalleryModel gallery;

    public GalleryModel getGallery() {
        return gallery;
    }

    @Override
    public String toString() {
        return "GalleryApiModel{" +
                "model=" + gallery +
                "}";
    }
}
