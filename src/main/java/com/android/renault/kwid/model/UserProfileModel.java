/*
 * Serializable holder for a user's profile: login source, name, picture, email, type, id, mobile
 * number, device name and a logged-in flag. Four fields carry @SerializedName keys equal to their
 * field names. The rest have no annotation and use Gson's default of the field name as the key.
 * Most fields have a getter and setter, and toString prints them all.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * Model to hold the user profile data.
 */
public class UserProfileModel implements Serializable {

    @SerializedName("loginSource")
    private String loginSource;
    @SerializedName("profileName")
    private String profileName;
    @SerializedName("profilePic")
    private String profilePic;
    @SerializedName("profileEmail")
    private String profileEmail;
    /**
     * Without an annotation, Gson still maps these fields from the JSON keys that match their
     * names.
     */
    private String userType;
    private String userId;
    private String mobileNumber;
    /**
     * Starts false until setUserLoggedIn is called or a value is deserialized.
     */
    private boolean userLoggedIn;
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getLoginSource() {
        return loginSource;
    }

    /**
     * The argument must not be null, because the next line calls a method on it and would throw.
     */
    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
        this.loginSource.toUpperCase(Locale.ENGLISH);
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * The picture has a setter but no getter here, and it shows up through toString.
     */
    public void setProfilePic(String pic) {
        this.profilePic = pic;
    }

    public String getProfileEmail() {
        return profileEmail;
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints every field; null strings print as "null", and the boolean prints as true or false.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("UserProfileModel{");
        sb.append("loginSource='").append(loginSource).append('\'');
        sb.append(", profileName='").append(profileName).append('\'');
        sb.append(", profilePic='").append(profilePic).append('\'');
        sb.append(", profileEmail='").append(profileEmail).append('\'');
        sb.append(", userType='").append(userType).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", mobileNumber='").append(mobileNumber).append('\'');
        sb.append(", userLoggedIn=").append(userLoggedIn);
        sb.append(", deviceName='").append(deviceName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
