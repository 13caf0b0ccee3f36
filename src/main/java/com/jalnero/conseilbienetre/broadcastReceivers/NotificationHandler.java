/*
 * Handles Firebase Cloud Messaging events. New tokens are sent to the server through
 * Requests.sendToken, and each incoming message becomes a system notification that opens
 * SplashActivity. Static helpers fetch the current token to register or log it, and subscribe or
 * unsubscribe the device from topics, including a per-pharmacy topic built from the entered fid.
 * Notification content comes only from the message's data map. All its entries are passed on as
 * extras, so the splash screen can read FROM_NOTIF, NOTIF_TYPE and the id.
 */
package com.jalnero.conseilbienetre.broadcastReceivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.SplashActivity;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;

import java.util.Map;

import org.json.JSONObject;

public class NotificationHandler extends FirebaseMessagingService {

    /**
     * Set to true on every notification intent so the launched activity can tell it was opened
     * from a notification.
     */
    public static final String FROM_NOTIF = "from_notif";
    public static final String PRODUCT_ID = "id";
    /**
     * Product and article notifications read their target from the same data key and are told
     * apart by the NOTIF_TYPE value.
     */
    public static final String ARTICLE_ID = "id";

    public static final String NOTIF_TYPE = "type";
    public static final String NOTIF_TYPE_PRODUCT = "productPromo";
    public static final String NOTIF_TYPE_ARTICLE_VIDEO = "articleVideo";

    private static final String TAG = "FCM";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "New token: " + token);
        registerOnServerWithToken(token);
    }

    /**
     * An empty or null token is ignored. Failures are logged only when the error carries an HTTP
     * response; otherwise they pass silently.
     */
    private static void registerOnServerWithToken(String token){
        if (!TextUtils.isEmpty(token)) {
            Requests.sendToken(token, new VolleyListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject data) {
                    Log.i(TAG, "Registered Channel ID: " + token);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null && error.networkResponse != null) {
                        Log.e(TAG, "Send token ("+token+") failure: (" + error.networkResponse.statusCode + ") " + error.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        createNotification(remoteMessage);
    }

    /**
     * Fetches the current instance token asynchronously, then registers it; nothing is sent if the
     * lookup fails.
     */
    public static void registerOnServerWithToken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }
                    registerOnServerWithToken(task.getResult().getToken());
                });
    }

    /**
     * Uses the same asynchronous token lookup as above, but only logs the token.
     */
    public static void printToken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener( task -> {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }
                Log.i(TAG, "Channel ID: " + task.getResult().getToken());
            });
    }

    /**
     * The topic is "pharmacy" plus the entered fid, so fid 1234 gives "pharmacy1234"; with no fid
     * entered nothing happens. The unsubscribe below builds the same name, so to leave the old
     * topic it has to run before the stored fid changes.
     */
    public static void subscribeToPharmacyTopic(){
        if (!TextUtils.isEmpty(ConseilbienetrePrefs.getEnteredFid())) {
            subscribeToTopic("pharmacy" + ConseilbienetrePrefs.getEnteredFid());
        }
    }

    public static void unsubscribeToPharmacyTopic(){
        if (!TextUtils.isEmpty(ConseilbienetrePrefs.getEnteredFid())) {
            unsubscribeToTopic("pharmacy" + ConseilbienetrePrefs.getEnteredFid());
        }
    }

    /**
     * The result is only logged, and callers get no success or failure signal.
     */
    public static void subscribeToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "Subscribed to topic " + topic);
                    } else {
                        Log.e(TAG, "Subscribe to topic " + topic  + " didn't work");
                    }
                });
    }

    public static void unsubscribeToTopic(String topic){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "Unsubscribed from topic " + topic);
                    } else {
                        Log.e(TAG, "Unsubscribe from topic " + topic  + " didn't work");
                    }
                });
    }

    private void createNotification(RemoteMessage remoteMessage) {

        // Create Notification
        String title = remoteMessage.getData().get("title");
        // Title, body and image-url come from the data payload, so a missing key leaves that part
        // of the notification empty.
        String message = remoteMessage.getData().get("body");
        String imageUrl = remoteMessage.getData().get("image-url");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.notification_channel_id));
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Without the system service no notification can be posted, so the message is dropped.
        if (notificationManager == null){
            return;
        }

        // Manage params
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_NOTIF, true);
        // Every data entry is copied, so the splash screen sees the same keys the server sent,
        // such as type and id.
        for (Map.Entry<String, String> item : remoteMessage.getData().entrySet()){
            bundle.putString(item.getKey(), item.getValue());
        }

        // Create the channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            // Channels exist only from Android O. The channel is created on every message, which
            // Android allows for an id that already exists.
            NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.notification_channel_id),
                    getResources().getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Uses the ringtone sound, not the notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        Log.e("Splash", "Bundle: Notif");
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // overwritten by the latest message's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL /* default devices config for lights/vibration/sound*/)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(defaultSoundUri)
                .setWhen(System.currentTimeMillis());

        // With an image URL, posting waits for Glide. On success the bitmap is shown as big
        // picture and large icon; on failure the notification is posted without it.
        if (imageUrl != null){
            Glide.with(this).asBitmap().load(Uri.parse(imageUrl)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    notificationManager.notify(1, notificationBuilder.build());
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // bigLargeIcon(null) hides the large icon in the expanded view, so the bitmap
                    // is not shown twice.
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null))
                            .setLargeIcon(resource);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            });
        }else{
            // Every notification uses id 1, so a new message replaces the one still shown.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }
}
