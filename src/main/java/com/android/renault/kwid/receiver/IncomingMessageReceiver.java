/*
 * Reads incoming SMS from the broadcast extras. Each message whose sender matches a fixed address
 * has its body re-sent inside the app as a local broadcast, with action com.renault.kwid.OTP_SMS
 * and the text under the extra OTP_SMS. Components registered with LocalBroadcastManager for that
 * action receive the text. Messages from any other sender are ignored.
 */
package com.android.renault.kwid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

/**
 * Forwards SMS messages from the OTP sender as a local broadcast.
 */
public class IncomingMessageReceiver extends BroadcastReceiver {

    private static final String TAG = IncomingMessageReceiver.class
            .getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // Each element is the raw PDU byte array of one message part, and each part is
                // checked separately.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage message;
                    // From Android M on, the format extra tells createFromPdu whether the PDU is
                    // 3GPP or 3GPP2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = bundle.getString("format");
                        message = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        message = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    String address = message.getDisplayOriginatingAddress();
                    String messageBody = message.getDisplayMessageBody();

                    // The match ignores case, so a sender shown in lower case is also forwarded.
                    if (address.equalsIgnoreCase("XX-SENDER")) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.putExtra("OTP_SMS", messageBody);
                        broadcastIntent.setAction("com.renault.kwid.OTP_SMS");
                        // A local broadcast reaches only receivers inside this app's process.
                        LocalBroadcastManager.getInstance(
                                context).sendBroadcast(broadcastIntent);
                    }

                }
            } catch (Exception e) {
                // Any failure, such as a null pdus array or a null sender address, is printed
                // here, and the remaining parts of the message are dropped.
                e.printStackTrace();
            }
        }
    }
}
