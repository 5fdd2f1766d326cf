package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields every server answer carries: status "T" means success, and message or error say why not.
 */
public class BaseModel implements Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("error")
    private String error;
    @SerializedName("error_message")
    private String errorMessage;

    public BaseModel() {
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** Never null: an answer without an error gives "". */
    public String getError() {
        return error == null ? "" : error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
