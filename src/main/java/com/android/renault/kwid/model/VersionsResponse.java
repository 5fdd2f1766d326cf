/*
 * Wraps the "data" array of Version entries. getVersions returns the stored list, and toString
 * nests each Version's own output under VersionsModel.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionsResponse extends BaseModel {
    @SerializedName("data")
    private ArrayList<Version> versions;

    public ArrayList<Version> getVersions() {
        return versions;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("VersionsModel{");
        sb.append("versions=").append(versions);
        sb.append('}');
        return sb.toString();
    }
}
