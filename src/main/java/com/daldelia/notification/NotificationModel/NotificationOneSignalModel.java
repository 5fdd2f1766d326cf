/*
 * Persists received push notifications as rows of the Notifications table through ActiveAndroid,
 * with Gson names matching the column names. The static helpers run Select queries and save
 * changed rows. The opened handler and the list adapter use them to list rows newest first and to
 * set a row's opened flag to 1. ActiveAndroid must be initialized before any of these queries run.
 */
package com.daldelia.notification.NotificationModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Table(name = "Notifications")
public class NotificationOneSignalModel
        extends Model implements Serializable{
    @Column(name = "title")
    @SerializedName("title")
    public String title;

    @Column(name = "message")
    @SerializedName("message")
    public String message;

    @Column(name = "smallIcon")
    @SerializedName("smallIcon")
    public String smallIcon;

    @Column(name = "largeIcon")
    @SerializedName("largeIcon")
    public String largeIcon;

    @Column(name = "bigPicture")
    @SerializedName("bigPicture")
    public String bigPicture;

    @Column(name = "sound")
    @SerializedName("sound")
    public String sound;

    @Column(name = "launchURL")
    @SerializedName("launchURL")
    public String launchURL;

    /**
     * getAllNewestFirst sorts on this column, and the list adapter reads it as milliseconds since
     * the epoch.
     */
    @Column(name = "noti_time")
    @SerializedName("noti_time")
    public long notiTime; //Noti_time is like timestamp of generation

    @Column(name = "isOpened")
    @SerializedName("isOpened")
    public int opened;//isOpened is 0 by default and 1 if user opened it.

    @Column(name = "notificationId")
    public String notificationId;

    public static List<NotificationOneSignalModel> getAllNewestFirst() {
        return new Select().from(NotificationOneSignalModel.class).orderBy("noti_time DESC").execute();
    }

    /**
     * Matches on exact equality of all three columns, so duplicate notifications with the same
     * title, message and URL are all returned. No match gives an empty list.
     */
    public static List<NotificationOneSignalModel> findMatching(String title, String message, String launchURL) {
        return new Select()
                .from(NotificationOneSignalModel.class)
                .where("message = ?", message)
                .and("launchURL = ?", launchURL)
                .and("title = ?", title)
                .execute();
    }

    /**
     * Saves each match on its own, outside any transaction. If one save fails, earlier matches
     * stay marked and later ones are not. With no matches nothing is written.
     */
    public static void markMatchingOpened(String title, String message, String launchURL) {
        List<NotificationOneSignalModel> matches = findMatching(title, message, launchURL);
        for (NotificationOneSignalModel match : matches) {
            match.opened = 1;
            match.save();
        }
    }

    @Override
    public String toString() {
        return "NotificationOneSignalModel{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", smallIcon='" + smallIcon + '\'' +
                ", largeIcon='" + largeIcon + '\'' +
                ", bigPicture='" + bigPicture + '\'' +
                ", sound='" + sound + '\'' +
                ", launchURL='" + launchURL + '\'' +
                ", noti_time='" + notiTime + '\'' +
                '}';
    }

    /**
     * Updates the given instance in memory before saving it, so a list holding that same object
     * sees opened == 1 at once. A null argument throws NullPointerException.
     */
    public static void markOpened(NotificationOneSignalModel match) {
        match.opened = 1;
        match.save();
    }
}
