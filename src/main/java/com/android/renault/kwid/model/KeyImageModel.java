/*
 * Maps a "key" and "image" string pair from JSON; it has no setters, so both values come from
 * deserialization.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class KeyImageModel extends BaseModel {

    @SerializedName("key")
    private String key;

    @SerializedName("image")
    private String image;

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }
}
