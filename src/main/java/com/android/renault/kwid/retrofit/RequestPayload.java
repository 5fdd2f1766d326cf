package com.android.renault.kwid.retrofit;

import android.content.Context;

import org.json.JSONObject;

/**
 * The text sent in the serviceData field: the JSON the caller built ({"method":…,"data":{…}}).
 */
public class RequestPayload {

    private final JSONObject payload;

    public RequestPayload(Context context, JSONObject payload) {
        this.payload = payload;
    }

    /** A null payload gives an empty object. */
    public String build() {
        return payload == null ? "{}" : payload.toString();
    }
}
