/*
 * Maps the "data" array of a reply to a list of Video, the same type VideoListFragment shows in
 * its grid.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestDriveModel extends BaseModel {

    @SerializedName("data")
    private ArrayList<Video> videos;

    public ArrayList<Video> getVideos() {
        return videos;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("TestDriveModel{");
        sb.append("videosModels=").append(videos);
        sb.append('}');
        return sb.toString();
    }
}
