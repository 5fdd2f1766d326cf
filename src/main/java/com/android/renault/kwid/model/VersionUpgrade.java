/*
 * Holds two update flags from JSON, softupdate and forceupdate, as strings, so callers compare
 * text rather than booleans. Either one is null when its key is missing.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class VersionUpgrade extends BaseModel {
    @SerializedName("softupdate")
    private String softUpdate;

    @SerializedName("forceupdate")
    private String forceUpdate;

    public String getSoftUpdate() {
        return softUpdate;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    @Override
    public String toString() {
        // Printed as softUpdateFlag and forceUpdateFlag under VersionUpgradeModel.
        final StringBuffer sb = new StringBuffer("VersionUpgradeModel{");
        sb.append("softUpdateFlag='").append(softUpdate).append('\'');
        sb.append(", forceUpdateFlag='").append(forceUpdate).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
