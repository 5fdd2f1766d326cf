package com.android.renault.kwid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.renault.kwid.utills.AppUtils;
import com.android.renault.kwid.utills.Logger;

/**
 * Receives the city alarm broadcast and pulls city data when the network is available.
 */
public class CityAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("Reciver Called", getClass().getSimpleName());
        // When offline the alarm is only logged. Nothing here schedules a retry, so the pull waits
        // for the next alarm.
        if (AppUtils.isNetworkAvailable(context)) {
            AppUtils.pullCityIfOnline(context);
        } else {
            Logger.error("Error internet Connection not available", "OnAlarmReceiver");
        }
    }
}
