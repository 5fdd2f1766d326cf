/*
 * Starts LeadUploadService on every broadcast it receives, after logging the intent, without
 * checking the action.
 */
package com.android.renault.kwid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.renault.kwid.service.LeadUploadService;
import com.android.renault.kwid.utills.Logger;

/**
 * Starts the lead upload service when a lead has been added.
 */

public class LeadAddedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.errorMessage("broadcast: " + intent.toString());

        // If the service is already running, Android delivers another start request instead of
        // creating a second instance.
        context.startService(new Intent(context, LeadUploadService.class));

    }
}
