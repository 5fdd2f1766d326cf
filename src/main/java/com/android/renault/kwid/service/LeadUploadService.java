/*
 * Reads every lead not yet marked synced from the local lead database and posts each one to the
 * server as a saveLead request. Each cursor row becomes a JSON body with "method" and a nested
 * "data" object that also carries the device's stored GCM id. The calls are asynchronous, so
 * marking a lead synced happens later in the callback, keyed by the lead id captured for that row.
 * Leads left unsynced are picked up again the next time the service runs.
 */
package com.android.renault.kwid.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.android.renault.kwid.ApplicationController;
import com.android.renault.kwid.database.LeadDatabase;
import com.android.renault.kwid.model.SaveLeadModel;
import com.android.renault.kwid.preferences.AppPreferences;
import com.android.renault.kwid.retrofit.ApiClient;
import com.android.renault.kwid.utills.Logger;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeadUploadService extends IntentService {

    public LeadUploadService() {
        super("LeadUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final LeadDatabase leadDatabase =
                ApplicationController.getLeadDatabase();

        // The cursor is owned here and closed in the finally block.
        Cursor data = leadDatabase.getUnsyncedLeads();

        try {

            // Bounded by the row count, with the cursor moved forward at the end of each pass.
            for (int i = 0; i < data.getCount() ; i++) {
                String leadName = data.getString(data.getColumnIndex("lead_name"));

                String cityId = data.getString(data.getColumnIndex("city_id"));

                String dealerId = data.getString(data.getColumnIndex("dealer_id"));

                String mail = data.getString(data.getColumnIndex("email_id"));

                String paymentMode = data.getString(data.getColumnIndex("payment_mode"));

                String mobile = data.getString(data.getColumnIndex("mobile"));

                String color = data.getString(data.getColumnIndex("color"));

                String variant = data.getString(data.getColumnIndex("variant"));

                String userId = data.getString(data.getColumnIndex("user_id"));

                String leadType = data.getString(data.getColumnIndex("lead_type"));

                String source = data.getString(data.getColumnIndex("source"));

                // Final because the callback runs after this iteration and needs this row's id.
                final String leadId = data.getString(data.getColumnIndex("lead_id"));

                String dseName = data.getString(data.getColumnIndex("dse_name"));

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("method", "saveLead");

                JSONObject jsonData = new JSONObject();

                jsonData.put("leadname", leadName);

                // Read again for each row; every lead carries the same stored value.
                String gcm = AppPreferences.getString(ApplicationController.getAppContext(), "GCM_ID");

                jsonData.put("gcmid", gcm);

                jsonData.put("source", source);
                jsonData.put("email", mail);
                jsonData.put("user_id", userId);
                jsonData.put("mobile", mobile);
                // Payment mode, variant and color become "" when null; the other fields are put as
                // they are, and org.json drops a key whose value is null.
                jsonData.put("payment_mod", ((paymentMode == null) ? "" : paymentMode));
                jsonData.put("dealer_id", dealerId);
                jsonData.put("variant", ((variant == null) ? "" : variant));
                jsonData.put("lead_type", leadType);
                jsonData.put("city_id", cityId);
                jsonData.put("dse_name", dseName);
                jsonData.put("color", ((color == null) ? "" : color));

                jsonObject.put("data", jsonData);

                Logger.error("KWID", "json object : " + jsonObject.toString());

                // Returns at once; success or failure is delivered later, possibly after the
                // cursor is closed, which is why only the captured id is used there.
                ApiClient.saveLead("kwidindia", "saveLead", jsonObject, new Callback<SaveLeadModel>() {
                    @Override
                    public void success(SaveLeadModel saveLeadModel, Response response) {
                        if (null != saveLeadModel) {

                            Logger.error("KWID", "savelead response: " + saveLeadModel.toString());

                            if (saveLeadModel.isOtpSent()) {
                                leadDatabase.markLeadSynced(leadId);
                            }
                        }


                    }

                    // A failed upload leaves the lead unsynced, so it is sent again on a later
                    // run.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

                // Steps to the next unsynced lead.
                data.moveToNext();
            }

        } catch (Exception e) {
            // Any exception, for example from building the JSON or reading a column, stops the
            // remaining rows for this run.
            Logger.error("KWID", "exception: " + e.getMessage());
        } finally {
            data.close();
        }
    }
}
