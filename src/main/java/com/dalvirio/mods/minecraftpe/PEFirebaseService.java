/*
 * Turns each push message's data map into one system notification and stores the latest
 * registration token in PEAdManager. The message supplies a title, a message, an optional url and
 * an optional image. The url decides whether a tap opens that address or PEWelcomeActivity, and
 * the image decides between a big-picture and a big-text layout. The parsed values sit in instance
 * fields and are reused across the steps of onMessageReceived. Every notification is posted with
 * id 1, so a new one replaces one still showing. Any exception is printed and that message is
 * dropped.
 */
package com.dalvirio.mods.minecraftpe;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PEFirebaseService extends FirebaseMessagingService {

    /**
     * From Android 8 on, this id links the builder to the channel created in onMessageReceived,
     * and channelName is the label users see for that channel.
     */
    public String channelId = "notification_channel_id";
    public String channelName = "notification_channel_name";
    public Context context;
    public NotificationManager notificationManager;
    public String title = "";
    public String message = "";
    public String url = "";
    public String image = "";

    public boolean hasUrl;
    public boolean hasImage;

    @Override
    public void onNewToken(String token) {
        // Stores the received token string in PEAdManager's pushToken field.
        PEAdManager.getInstance().pushToken = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            context = this;
            // An absent key gives null here; an absent url or image counts as none.
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            url = remoteMessage.getData().get("url");
            image = remoteMessage.getData().get("image");

            boolean hasTitle = remoteMessage.getData().containsKey("title");
            boolean hasMessage = remoteMessage.getData().containsKey("message");
            hasUrl = remoteMessage.getData().containsKey("url");
            hasImage = remoteMessage.getData().containsKey("image");

            // The title and message keys must be present. A missing key leaves null, this call
            // then throws, and the catch below drops the message.
            if (!title.equalsIgnoreCase("") && !title.isEmpty()) {
                // Valid data
            }

            if (!message.equalsIgnoreCase("") && !message.isEmpty()) {
                // Valid data
            }

            // containsKey alone is not enough. hasUrl ends true only for a non-empty value, so a
            // url key sent as an empty string opens the welcome screen instead.
            if (url != null && !url.equalsIgnoreCase("") && !url.isEmpty())
                hasUrl = true;
            else
                hasUrl = false;
            if (image != null && !image.equalsIgnoreCase("") && !image.isEmpty())
                hasImage = true;
            else
                hasImage = false;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Creating one that already exists is allowed, so
            // doing it for every message just reuses it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            PendingIntent pendingIntent;
            Intent i;
            if (hasUrl) {
                // The url is used as sent; tapping the notification launches whatever app handles
                // ACTION_VIEW for its scheme.
                Uri uri = Uri.parse(url);
                i = new Intent(Intent.ACTION_VIEW, uri);
                pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
            } else {
                i = new Intent(this, PEWelcomeActivity.class);
                pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_notification));
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setAutoCancel(true);
            mBuilder.setChannelId(channelId);
            // Lights and vibration set on the builder take effect only below Android 8; from then
            // on, the channel's settings govern.
            mBuilder.setLights(Color.RED, 3000, 3000);
            mBuilder.setColor(context.getResources().getColor(R.color.primaryDark));
            mBuilder.setSmallIcon(R.drawable.icon_notification);
            // The values are in milliseconds and alternate wait and vibrate: a 1 s delay, then 1 s
            // on, 1 s off, 1 s on, 1 s off.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            mBuilder.setContentTitle(title);
            mBuilder.setTicker(message);

            NotificationCompat.Style bigStyle;
            if (hasImage) {
                bigStyle = new NotificationCompat.BigPictureStyle();
                ((NotificationCompat.BigPictureStyle) bigStyle).bigPicture(getBitmap(image));
                ((NotificationCompat.BigPictureStyle) bigStyle).setSummaryText(Html.fromHtml(message));
            } else {
                bigStyle = new NotificationCompat.BigTextStyle();
                ((NotificationCompat.BigTextStyle) bigStyle).bigText(Html.fromHtml(message));
            }
            mBuilder.setStyle(bigStyle);
            // The same message string is shown as styled HTML in the collapsed text and in the
            // summary or big text, while the ticker gets it plain.
            mBuilder.setContentText(Html.fromHtml(message));
            mBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(1, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded bitmap. It returns null when the connection or read throws an
     * IOException, which includes a malformed url, or when the bytes are not a decodable image.
     */
    private Bitmap getBitmap(String imageUrl) {
        Bitmap image = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            image = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException ignored) {
        }
        return image;
    }
}
