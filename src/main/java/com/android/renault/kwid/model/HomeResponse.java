/*
 * Wraps the "data" object as a HomeApiModel2 and exposes it through getHomeData. toString labels
 * the output BaseModel with the key homeApiModelNew, so search logs by those names.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

public class HomeResponse extends BaseModel {
    @SerializedName("data")
    private HomeApiModel2 homeData;

    public HomeApiModel2 getHomeData() {
        return homeData;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BaseModel{");
        sb.append("homeApiModelNew=").append(homeData);
        sb.append('}');
        return sb.toString();
    }
}
