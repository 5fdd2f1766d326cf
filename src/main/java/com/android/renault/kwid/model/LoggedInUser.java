/*
 * Gson model of the signed-in user's profile, with every field kept as a string. It is
 * Serializable, so a parsed instance can be put in a Bundle or written with Java serialization.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoggedInUser implements Serializable {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("user_type")
    private String userType;

    /**
     * cityName and cityId have no getters, so inside this class only toString reads them.
     */
    @SerializedName("city_name")
    private String cityName;

    @SerializedName("city_id")
    private String cityId;


    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserType() {
        return userType;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including email and mobile, and shows unset ones as null.
        final StringBuffer sb = new StringBuffer("LoggedInUser{");
        sb.append("userId='").append(userId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", MOBILE='").append(mobile).append('\'');
        sb.append(", userType='").append(userType).append('\'');
        sb.append(", cityName='").append(cityName).append('\'');
        sb.append(", cityId='").append(cityId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
