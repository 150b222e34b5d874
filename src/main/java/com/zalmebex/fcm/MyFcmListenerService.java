/*
 * Receives Firebase Cloud Messaging messages, logs the whole message, its sender, notification
 * part and data map, and copies the data map's "rgid" value into the shared static Constants.RGID
 * for other code to read. Any exception while doing so is caught and logged, so Constants.RGID
 * keeps whatever value it had before. A private helper builds a big-picture notification from
 * offer text and an image downloaded from a fixed base URL, then posts it through the system
 * NotificationManager.
 */
package com.zalmebex.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmebex.Constants;
import com.zalmebex.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    public static final int NOTIFICATION_ID = 1;
    private static final String TAG = MyFcmListenerService.class.getSimpleName();
    private NotificationManager mNotificationManager;
    /**
     * Base URL that image_name is appended to when the notification picture is downloaded.
     */
    private String sample_url = "https://www.offers.example/media/discountproffer/";
    private BitmapFactory.Options options;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            Log.e(TAG, "he;; " + remoteMessage);
            Log.e(TAG, "he;; " + remoteMessage.getFrom());
            Log.e(TAG, "he;; " + remoteMessage.getNotification());
            Log.e(TAG, "he;; " + remoteMessage.getData());


            Map<String, String> params = remoteMessage.getData();

            // JSONObject.getString throws JSONException when the data has no "rgid" key, and the
            // catch below turns that into a log line instead of a crash.
            Constants.RGID = new JSONObject(params).getString("rgid");

        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.getMessage());
        }
    }


    /**
     * Title comes from offerTitle; description is both the collapsed text and the expanded
     * summary; the menu icon is the small and large icon. The picture is fetched synchronously on
     * the calling thread before anything is posted.
     */
    private void sendAlertNotification(String offerId, String description, String image_name, String regId, String statusNum, String notiId, String offerTitle) {

        Bitmap bitmap_image = null;
        Bitmap remote_picture = null;
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setSummaryText(description);

        try {
            URL url = new URL(sample_url + image_name);
            // On IOException, remote_picture stays null and the notification is still built and
            // posted, only without the big picture.
            remote_picture = BitmapFactory.decodeStream((InputStream) url.getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap_image = BitmapFactory.decodeResource(getResources(), R.drawable.menu_icon);

        notiStyle.bigPicture(remote_picture);
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e(TAG, "Send alert notification()");

        // Current time in whole seconds, reduced modulo Integer.MAX_VALUE to fit an int:
        // 1,700,000,000,123 ms becomes 1,700,000,000, below 2,147,483,647, so it is unchanged. Two
        // notifications posted within the same second get the same ID, and the later one replaces
        // the earlier.
        final int NOTIFY_ID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE); // ID of notification
        PendingIntent contentIntent = TaskStackBuilder.create(this)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.menu_icon)
                        .setContentTitle(offerTitle)
                        .setLargeIcon(bitmap_image)
                        .setContentText(description)
                        .setSound(soundUri)
                        .setStyle(notiStyle);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }
}
