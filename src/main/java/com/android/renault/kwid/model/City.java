/*
 * Carries one city: Gson reads cityId and cityName from the city_id and city_name keys, and reads
 * id from a key named id.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city as the server lists it and as city_table stores it.
 */
public class City implements Serializable {

    private int id;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("city_name")
    private String cityName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returning the name lets an adapter that shows items through toString, such as ArrayAdapter,
     * list each city by its name.
     */
    @Override
    public String toString() {
        return cityName;
    }
}
