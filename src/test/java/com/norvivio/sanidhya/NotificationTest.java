/*
 * Feeds FCM data messages straight into MessagingService and checks what they leave behind. Each
 * message must produce a system notification whose tap opens MainActivity with type, id and url
 * extras, a "notification" broadcast, and an entry at the front of the list kept in Preferences.
 * The notification screen must show that list newest first, refresh on the broadcast, and open a
 * video row in VideoActivity and a paper row on the PDF screen. MainActivity must do the same when
 * it is launched with those extras.
 */
package com.norvivio.sanidhya;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.model.Category;
import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.norvivio.sanidhya.ui.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {

    private void push(String id, String type, String url) {
        // A fresh service handles each message, whose data gives title T<id> and desc D<id>; for
        // example, id 1 gives T1 and D1.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage.Builder("sanidhya@fcm")
                .addData("id", id).addData("title", "T" + id).addData("desc", "D" + id).addData("type", type).addData("url", url).build());
    }

    @Test
    public void pushIsStoredBroadcastAndNotifiedWithATapIntoMainActivity() {
        push("1", "video", "vid1");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The pending intent's saved intent is what a tap would launch.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("video 1 vid1", tap.getStringExtra("type") + " " + tap.getStringExtra("id") + " " + tap.getStringExtra("url"));
        assertEquals("notification", shadowOf(app).getBroadcastIntents().get(0).getAction());
        push("2", "paper", "http://localhost:1/p.pdf");
        List<Category> list = Preferences.getNotification();
        // Newest first: the later push, id 2, sits at index 0, with id 1 after it.
        assertEquals("2 T2 D2 paper, 1", list.get(0).getId() + " " + list.get(0).getTitle() + " " + list.get(0).getDesc() + " "
                + list.get(0).getType() + ", " + list.get(1).getId());
    }

    @Test
    public void listShowsNewestFirstRefreshesOnBroadcastAndOpensRows() throws Exception {
        Preferences.addNotification(new Category("p1", "Paper", "d", "paper", "http://localhost:1/p1.pdf"));
        Preferences.addNotification(new Category("v1", "Video", "d", "video", "vid1"));
        MainActivity main = startMain(null);
        shadowOf(main).clickMenuItem(R.id.action_notification);
        idle();
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        // This column shows each row's title; Video was added last, so it comes first.
        assertEquals("Video, Paper", col(rv, R.id.noti_type));
        push("3", "subject", "u3");
        idle();
        // The push's broadcast rebuilt the open list with T3 on top, moving Video to row 1 and
        // Paper to row 2.
        assertEquals("T3, Video, Paper", col(rv, R.id.noti_type));
        row(rv, 1).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video row passes its url, vid1, as the id extra.
        assertEquals("vid1", video.getStringExtra("id"));
        row(rv, 2).performClick();
        idle();
        assertEquals(R.id.nav_pdf, MainActivity.navController.getCurrentDestination().getId());
    }

    @Test
    public void launchExtrasOpenTheVideoOrThePaper() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class).putExtra("type", "video").putExtra("id", "v1").putExtra("url", "vid1"));
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vid1", video.getStringExtra("id"));
        // A second MainActivity, started with a paper's extras, moves the shared navController to
        // the PDF screen.
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", "paper").putExtra("id", "p1").putExtra("url", "http://localhost:1/p1.pdf"));
        assertEquals(R.id.nav_pdf, MainActivity.navController.getCurrentDestination().getId());
    }

    private static android.view.View row(RecyclerView rv, int i) {
        // The clickable view inside the freshly bound row, not the row's root view.
        return rows(rv).get(i).findViewById(R.id.row_notification);
    }
}
