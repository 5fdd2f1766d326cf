/*
 * Reads the "data" array of slider entries, each holding a gallery image, a title and a
 * description. The getter returns the stored list, which is null when the key is absent.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SliderResponse extends BaseModel {

    @SerializedName("data")
    private ArrayList<SliderItem> sliders;

    public ArrayList<SliderItem> getSliders() {
        return sliders;
    }

    /**
     * Static nested class, so entries exist without an enclosing SliderResponse. It has the same
     * shape as BannerData but with description in place of sub_title.
     */
    public static class SliderItem implements Serializable {
        @SerializedName("gallery_image")
        private String galleryImage;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        public String getGalleryImage() {
            return galleryImage;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
