/*
 * Holds a count, a like flag, the video and thumbnail URLs and an id, all as strings from JSON.
 * Only isLike has a setter, so code can change the like state in place after parsing; the rest
 * stay as read.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Model for a gallery video. */
public class Video implements Serializable {
    /**
     * The count arrives as a string; any numeric use needs parsing by the caller.
     */
    @SerializedName("count")
    private String count;
    @SerializedName("is_like")
    private String isLike;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_thumb_url")
    private String videoThumbUrl;
    @SerializedName("video_id")
    private String videoId;

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getCount() {
        return count;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public String toString() {
        // Prints four of the five fields; videoId is left out.
        final StringBuffer sb = new StringBuffer("VideoModel{");
        sb.append("count='").append(count).append('\'');
        sb.append(", is_like='").append(isLike).append('\'');
        sb.append(", video_url='").append(videoUrl).append('\'');
        sb.append(", video_thumb_url='").append(videoThumbUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
