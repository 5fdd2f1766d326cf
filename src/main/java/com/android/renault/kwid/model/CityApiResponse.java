/*
 * Wraps the "data" array of City entries. getCities hands back the stored list itself, which is
 * null if the key is missing.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityApiResponse extends BaseModel {
    @SerializedName("data")
    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        // Prints as CityApiModel, with each entry shown through City's own toString.
        final StringBuffer sb = new StringBuffer("CityApiModel{");
        sb.append("cities=").append(cities);
        sb.append('}');
        return sb.toString();
    }
}
