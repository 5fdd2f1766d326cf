/*
 * Starts LeadUploadService whenever a broadcast arrives while Wi-Fi or mobile data is available,
 * and otherwise does nothing.
 */
package com.android.renault.kwid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.renault.kwid.service.LeadUploadService;
import com.android.renault.kwid.utills.Logger;

/**
 * Starts the lead upload service when Wi-Fi or mobile network becomes available.
 */

public class NetworkStateChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ));
        // getNetworkInfo returns null for a network type the device lacks, which is why both
        // results are null-checked below.
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // isAvailable means a connection is possible, not that one is up, so the service may start
        // before any data can flow.
        if ((wifiNetInfo != null && wifiNetInfo.isAvailable()) || (mobNetInfo != null && mobNetInfo.isAvailable())) {
            context.startService(new Intent(context, LeadUploadService.class));
            Logger.debug("KWID", "Network available. Flag No 1");
        }

    }
}
