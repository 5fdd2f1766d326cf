/*
 * Gson model for one image: its URLs, id and like state with a like count. Every value stays the
 * raw JSON string, including the count and the like flag.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageModel implements Serializable {
    @SerializedName("count")
    private String count;
    @SerializedName("is_like")
    private String isLike;
    @SerializedName("url")
    private String imageUrl;
    @SerializedName("image_id")
    private String imageId;
    @SerializedName("thumb_url")
    private String thumbUrl;
    /**
     * The key begins with a digit, hence the annotation. Inside this class, only toString reads
     * this field and thumbUrl.
     */
    @SerializedName("360degree")
    private String image360Degree;

    public String getIsLike() {
        return isLike;
    }

    /**
     * The like state and its count are the values that can change after parsing.
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * The count is stored as text, so a caller updating it after a like must pass the new number
     * as a string, such as "5".
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getImageId() {
        return imageId;
    }

    public String getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    @Override
    public String toString() {
        // Prints every field, with unset ones shown as null.
        final StringBuffer sb = new StringBuffer("ImageModel{");
        sb.append("count='").append(count).append('\'');
        sb.append(", is_like='").append(isLike).append('\'');
        sb.append(", imageurl='").append(imageUrl).append('\'');
        sb.append(", image_id='").append(imageId).append('\'');
        sb.append(", thumbnail='").append(thumbUrl).append('\'');
        sb.append(", m360degree='").append(image360Degree).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
