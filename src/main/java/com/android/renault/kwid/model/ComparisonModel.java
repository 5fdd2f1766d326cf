/*
 * Describes one model in a comparison: its model_name and a "data" list of KeyImageModel spec
 * entries. Both are null when absent from the JSON.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComparisonModel extends BaseModel {
    @SerializedName("data")
    private ArrayList<KeyImageModel> specs;

    @SerializedName("model_name")
    private String modelName;

    public String getModelName() {
        return modelName;
    }

    public ArrayList<KeyImageModel> getSpecs() {
        return specs;
    }
}
