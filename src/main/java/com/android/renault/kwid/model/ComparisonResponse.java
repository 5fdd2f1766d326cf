/*
 * Holds the comparison payload under the "data" object: one parent model and a list of models
 * compared against it.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComparisonResponse extends BaseModel {
    @SerializedName("data")
    private ComparisonData comparisonData;

    public ComparisonData getComparisonData() {
        return comparisonData;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ComparisonResponse.
     * parent_model maps to one object and compare_model to an array.
     */
    public class ComparisonData {
        @SerializedName("parent_model")
        private ComparisonModel parentModel;
        @SerializedName("compare_model")
        private ArrayList<ComparisonModel> compareModels;

        public ComparisonModel getParentModel() {
            return parentModel;
        }

        public ArrayList<ComparisonModel> getCompareModels() {
            return compareModels;
        }
    }
}
