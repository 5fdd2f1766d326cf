/*
 * Wraps the "data" array of booking records. getBookings returns the stored list itself, so
 * changing it changes this response, and it is null when the key is absent.
 */
package com.android.renault.kwid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookingApiResponse extends BaseModel {
    @SerializedName("data")
    private ArrayList<BookingHistory> bookings;

    public ArrayList<BookingHistory> getBookings() {
        return bookings;
    }

    @Override
    public String toString() {
        return "BookingApiModel{" +
                "bookingHistoryArrayList=" + bookings +
                "}";
    }
}
