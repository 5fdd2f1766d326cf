/*
 * Fetches the city list from the server and, on a usable reply, replaces all stored cities,
 * records the update time in preferences and shows a toast. The request is asynchronous, so the
 * database work and timestamp happen in the callback, after onHandleIntent has returned. A failed
 * or empty reply leaves both the stored cities and the last update time untouched.
 */
package com.android.renault.kwid.service;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.android.renault.kwid.config.ScreenTags;
import com.android.renault.kwid.database.CityDatabase;
import com.android.renault.kwid.model.CityApiResponse;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.Logger;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PullCityIntentService extends IntentService {

    public PullCityIntentService() {
        super("PullCityIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            intent.getAction();

            // Sent with a null JSON parameter; the token and method name alone select the city
            // list.
            ApiClient.requestCity("kwidindia", "getCity", null,
                    new Callback<CityApiResponse>() {
                        @Override
                        public void success(CityApiResponse cityApiResponse, Response response) {
                            // A reply without cities must not empty the stored ones.
                            if (!"T".equalsIgnoreCase(cityApiResponse.getStatus()) || cityApiResponse.getCities() == null) {
                                Logger.errorMessage("No cities in reply: " + cityApiResponse.getMessage());
                                return;
                            }
                            CityDatabase cityDatabase = new CityDatabase(
                                    getApplicationContext());

                            // The old rows are cleared before the new list is written, so cities
                            // dropped by the server do not linger.
                            cityDatabase.deleteAllCities();
                            cityDatabase.replaceAllCities(cityApiResponse.getCities());

                            // Stored only after the replace, so the time reflects the last list
                            // actually saved.
                            AppPreferences.putLong(getApplicationContext(), ScreenTags.lastUpdateTimeKey, Calendar
                                    .getInstance().getTimeInMillis());

                            Toast.makeText(getApplicationContext(), "Updated ",
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Only logged; the next run of the service tries again.
                            Logger.errorMessage("Failed to update data ");
                        }
                    });
        }
    }
}
