/*
 * Describes one car version from JSON: versionid, versionname and a "color" array of VersionColor
 * entries, returned through getters as parsed.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Version implements Serializable {
    @SerializedName("versionid")
    private String versionId;
    @SerializedName("versionname")
    private String versionName;
    /**
     * The key is color, singular, even though it holds an array.
     */
    @SerializedName("color")
    private ArrayList<VersionColor> colors;

    public ArrayList<VersionColor> getColors() {
        return colors;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Version{");
        sb.append("versionId='").append(versionId).append('\'');
        sb.append(", versionName='").append(versionName).append('\'');
        // Appends the whole colors list, so each VersionColor prints through its own toString; a
        // null list prints as the text null.
        sb.append(", colors=").append(colors);
        sb.append('}');
        return sb.toString();
    }
}
