/*
 * Maps "data" to SpecSections, which holds two Mattress lists read from the "top" and "bottom"
 * keys.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TopBottomModel extends BaseModel {

    @SerializedName("data")
    private SpecSections sections;

    public SpecSections getSections() {
        return sections;
    }

    public class SpecSections implements Serializable {

        /**
         * Package-private and read through getters; each list is null if its key is missing.
         */
        @SerializedName("top")
        ArrayList<Mattress> top;
        @SerializedName("bottom")
        ArrayList<Mattress> bottom;

        public ArrayList<Mattress> getTop() {
            return top;
        }

        public ArrayList<Mattress> getBottom() {
            return bottom;
        }
    }
}
