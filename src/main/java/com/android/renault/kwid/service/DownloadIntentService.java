/*
 * Downloads an image from the URL passed in the intent into a Wallpapers folder on external
 * storage, shows progress in a notification and reports the outcome to the caller's
 * ResultReceiver. Requests run one at a time on the IntentService worker thread. The file name
 * comes from the URL's hash code, so a repeat of the same URL finds the existing file and answers
 * code 12 without touching the network. A new download answers 11 with the file path, and any
 * failure answers 10 with an empty bundle. showNotification reads currentFilePath, which
 * onHandleIntent sets before any notification is built.
 */
package com.android.renault.kwid.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;

import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadIntentService extends IntentService {


    public static String picturePath = "/sdcard/Picture";
    /**
     * Static, so it is shared by every instance and overwritten by each request.
     */
    private static String currentUrl = "";
    private String notificationTitle = "Renault KWID";
    /**
     * Set by onHandleIntent and read by showNotification to build the intent that opens the image.
     */
    private String currentFilePath = "";


    public DownloadIntentService() {
        // The name given to super names the worker thread.
        super(DownloadIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File direct =
                new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Wallpapers/");

        // The result of mkdirs is not checked; if the folder cannot be made, createNewFile below
        // throws and the request ends with code 10.
        if(!direct.exists())
        {
            direct.mkdirs();
        }

        currentUrl = intent.getStringExtra("url");
        Logger.error("Url : ", currentUrl);

        // Every path below sends to this receiver, so the caller must supply one.
        ResultReceiver resultReceiver = intent.getParcelableExtra("receiver");

        Bundle bundle = new Bundle();


        // The same URL string always yields the same hash and therefore the same file; a negative
        // hash keeps its sign, so -7 gives "-7.jpg".
        int hash = currentUrl.hashCode();
        File file = new File(direct, hash + ".jpg");

        currentFilePath = file.getAbsolutePath();

        Logger.error("URI ", currentFilePath);


        if(file.exists())
        {
            bundle.putString("filePath", currentFilePath);
            resultReceiver.send(12, bundle);

            // Uses id 1, the same id as the progress notification, so it replaces any notification
            // still showing.
            showNotification(this, 1, R.drawable.ic_notification,
                    notificationTitle, "Already downloaded", 1, 0, intent);

        }
        else {

            try {


                Intent fileIntent = new Intent();
                fileIntent.setAction(Intent.ACTION_VIEW);
                fileIntent.setDataAndType(Uri.parse("file://" + currentFilePath),"image/*");

                // Request code 0 with FLAG_UPDATE_CURRENT updates the existing PendingIntent with
                // this file's data, so tapping opens the latest download; newer Android versions
                // require an explicit mutability flag, hence FLAG_IMMUTABLE.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        fileIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                NotificationManager mNotifyManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                mBuilder.setContentTitle(notificationTitle)
                        .setContentText("Download in progress")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_onesignal_large_icon_default))
                        .setSmallIcon(R.drawable.ic_notification);

                mBuilder.setContentIntent(contentIntent);


                // The empty file is created before connecting; the catch deletes it if anything
                // below fails.
                file.createNewFile();

                URL url = new URL(currentUrl);
                HttpURLConnection uConnection = (HttpURLConnection) url
                        .openConnection();
                // Progress divides by this length. For example, 512 of 2048 bytes gives 25. A server
                // that reports no length (-1) or 0 gets an indeterminate bar.
                int totalBytes = uConnection.getContentLength();

                // Any status other than 200, including a partial-content or unfollowed redirect
                // reply, goes to the catch.
                if (uConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new Exception("Error in connection");


                InputStream is = uConnection.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);


                byte[] buffer = new byte[1024];
                int bytesRead;
                long total = 0;
                // Reads in 1024-byte chunks until the stream reports -1 at its end.
                while ((bytesRead = is.read(buffer)) != -1) {
                    total += bytesRead;

                    mBuilder.setProgress(100, totalBytes > 0 ? (int) ((total * 100) / totalBytes) : 0, totalBytes <= 0);
                    // The notification is reposted for every chunk under the same id, so it
                    // updates in place.
                    mNotifyManager.notify(1, mBuilder.build());

                    fos.write(buffer, 0, bytesRead);
                }
                fos.close();
                is.close();

                // A progress of (0, 0, false) removes the bar from the notification.
                mBuilder.setContentText("Download complete").setProgress(0, 0, false);
                mNotifyManager.notify(1, mBuilder.build());

                bundle.putString("filePath", file.getPath());
                // The directory was built from an absolute path, so this path matches
                // currentFilePath.
                resultReceiver.send(11, bundle);
            } catch (Exception e) {
                // No partial or empty file is left behind to pass for a finished download.
                file.delete();
                // No "filePath" key is sent on failure; receivers must check the code first.
                resultReceiver.send(10, Bundle.EMPTY);
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts a one-off notification with the given id, icon, title and text that opens the image at
     * currentFilePath when tapped.
     */
    public void showNotification(Context context, int id, int icon, String title, String content, int mProgressMax, int mProgress, Intent resultIntent) {


        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content);

        Intent fileIntent = new Intent();
        fileIntent.setAction(Intent.ACTION_VIEW);
        fileIntent.setDataAndType(Uri.parse("file://" + currentFilePath),"image/*");


        // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent for request code 0 is
        // returned as it is.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                fileIntent, PendingIntent.FLAG_IMMUTABLE);
        mNotificationBuilder.setContentIntent(contentIntent);
        NotificationManager mNotifyManager =
                (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(id, mNotificationBuilder.build());

    }

}
