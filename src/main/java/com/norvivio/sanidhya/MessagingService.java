/*
 * Receives push messages (data id, title, desc, type, url): saves each one as a notification,
 * tells open screens by a "notification" broadcast and shows a system notification whose tap
 * opens MainActivity with the type, id and url extras.
 */
package com.norvivio.sanidhya;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Channel id used both when the channel is created and when the builder posts to it. On
     * Android O and later, a notification posted to a channel that was never created is not shown.
     */
    private static final String CHANNEL_ID = "sanidhya";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        // A key missing from the data payload leaves that field null here.
        Category category = new Category(data.get("id"), data.get("title"), data.get("desc"), data.get("type"), data.get("url"));
        // The item is saved before the broadcast goes out, so anything that rereads
        // Preferences.getNotification on receiving it already finds the new item first.
        Preferences.addNotification(category);
        sendBroadcast(new Intent("notification"));
        showNotification(category);
    }

    private void showNotification(Category category) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the channel again with the same id on every
        // message leaves an existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Sanidhya", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", category.getType());
        intent.putExtra("id", category.getId());
        intent.putExtra("url", category.getUrl());
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent with this intent's
        // extras. FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // A request code per notification keeps each one's extras apart.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(category.getTitle())
                .setContentText(category.getDesc())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The same truncated time serves as the notification id. Two messages in the same
        // millisecond share it, and the later one replaces the earlier. setAutoCancel removes the
        // notification once it is tapped.
        manager.notify(notificationId, builder.build());
    }
}
