/*
 * Groups gallery media from JSON into three image lists (exterior, interior and mood) plus a video
 * list, each under its own key. Getters return the stored lists, and any of them is null when its
 * key is missing.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Gallery Model */
public class GalleryModel extends BaseModel {
    @SerializedName("exterior")
    private ArrayList<ImageModel> exteriorImages;
    @SerializedName("interior")
    private ArrayList<ImageModel> interiorImages;
    /**
     * The JSON key is moodimage, singular, unlike the moodimages key in HomeApiModel.
     */
    @SerializedName("moodimage")
    private ArrayList<ImageModel> moodImages;
    @SerializedName("video")
    private ArrayList<Video> videos;

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public ArrayList<ImageModel> getExteriorImages() {
        return exteriorImages;
    }

    public ArrayList<ImageModel> getInteriorImages() {
        return interiorImages;
    }

    public ArrayList<ImageModel> getMoodImages() {
        return moodImages;
    }

    @Override
    public String toString() {
        // Logs show the labels exteriorList, interiorList, moodimageList and videosArrayList, not
        // the field names.
        return "GalleryModel{" +
                "exteriorList=" + exteriorImages +
                ", interiorList=" + interiorImages +
                ", moodimageList=" + moodImages +
                ", videosArrayList=" + videos +
                "}";
    }
}
