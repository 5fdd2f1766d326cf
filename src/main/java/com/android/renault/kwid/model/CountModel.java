/*
 * Adds a count, kept as the raw JSON string, to the fields inherited from BaseModel.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class CountModel extends BaseModel {

    @SerializedName("count")
    private String count;

    public String getCount() {
        return count;
    }

}
