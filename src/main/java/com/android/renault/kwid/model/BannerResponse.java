/*
 * Maps a JSON envelope whose "data" object carries one banner into a nested Gson-bound type, read
 * through getBanner. The banner holds a gallery image, a title and a subtitle.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerResponse extends BaseModel {

    @SerializedName("data")
    private BannerData banner;

    public BannerData getBanner() {
        return banner;
    }

    /**
     * Static nested, so an instance can exist without a BannerResponse; each field stays null when
     * its key is missing from the JSON.
     */
    public static class BannerData implements Serializable {
        @SerializedName("gallery_image")
        private String galleryImage;

        @SerializedName("title")
        private String title;

        @SerializedName("sub_title")
        private String subTitle;

        public String getGalleryImage() {
            return galleryImage;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }
}
