/*
 * Feeds message data to MyFirebaseMessagingService as the messaging service would, and checks the
 * notifications it posts and the intents they open. The "mt" value picks the kind of message, as
 * the tests assert. With mt 2, type 1 opens the text detail and type 2 opens the image detail. mt
 * 5 opens the video screen, mt 3 opens a link, and mt 4 opens MainActivity. Notifications are
 * polled for because they can appear after onMessageReceived returns. A new token is also checked
 * to be stored.
 */
package com.fenvetra.newkannadastatus.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.ServerTestRunner;
import com.fenvetra.newkannadastatus.Ui;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.utils.UserStatus;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(ServerTestRunner.class)
public class PushMessagesTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own service set up by
     * Robolectric.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds a full message map in which only mt, type and status vary; e.g. post(2, 1, "Be kind
     * today") is a text post with id 5 in category 2.
     */
    private static Map<String, String> post(int mt, int type, String status) {
        Map<String, String> data = new HashMap<>();
        String[][] pairs = {{"mt", "" + mt}, {"sm", "New status"}, {"id", "5"}, {"cat", "2"}, {"type", "" + type},
                {"sharecount", "3"}, {"likecount", "4"}, {"time", "1765000000000"}, {"uid", "u9000000001"},
                {"name", "Ravi"}, {"image", "http://status-api.example/media/user1.png"}, {"ustatus", "Namaskara!"},
                {"status", status}, {"video", "http://status-api.example/media/clip.mp4"},
                {"vimage", "http://status-api.example/media/thumb1.png"}, {"topic", "Festival offers"},
                {"url", "http://status-api.example/c/festival"}};
        for (String[] pair : pairs) data.put(pair[0], pair[1]);
        return data;
    }

    /** Delivers a message as the messaging service would and returns what its new notification opens. */
    private Intent deliver(Map<String, String> data) throws InterruptedException {
        // Notifications already showing are noted first, so that the one this message adds can be
        // told apart.
        List<Notification> before = shadowOf(notifications).getAllNotifications();
        service.onMessageReceived(new RemoteMessage("status-server", data));
        assertTrue(Ui.waitFor(() -> shadowOf(notifications).getAllNotifications().size() > before.size()));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // After removing the earlier ones, the first left is the new notification, and its content
        // intent is what a tap would open.
        all.removeAll(before);
        return shadowOf(all.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void textAndImagePostsOpenTheirDetailScreensFromTheNotification() throws Exception {
        Intent text = deliver(post(2, 1, "Be kind today"));
        assertEquals(DetailTextNew.class.getName(), text.getComponent().getClassName());
        // Posts opened from a notification carry from=1.
        assertEquals(1, text.getIntExtra("from", 0));
        // The post travels as Gson JSON of StatusReadNew, so its status round-trips through the
        // notification.
        assertEquals("Be kind today", new Gson().fromJson(text.getStringExtra("myjson"), StatusReadNew.class).getStatus());
        Intent image = deliver(post(2, 2, "http://status-api.example/media/photo3.png"));
        assertEquals(DetailImageNew.class.getName(), image.getComponent().getClassName());
        assertEquals(5, new Gson().fromJson(image.getStringExtra("myjson"), StatusReadNew.class).getId());
    }

    @Test
    public void anImageNotificationKeepsItsPostWhenAnotherMessageFollows() throws Exception {
        // Two messages are sent back to back without waiting in between.
        service.onMessageReceived(new RemoteMessage("status-server", post(2, 2, "http://status-api.example/media/photo3.png")));
        service.onMessageReceived(new RemoteMessage("status-server", post(2, 1, "Be kind today")));
        // Both notifications must still be showing, so the second did not replace the first.
        assertTrue(Ui.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2));
        List<String> screens = new ArrayList<>();
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            screens.add(shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // The image post's notification must still open the image detail after the text post
        // follows; the list is the failure message.
        assertTrue(screens.toString(), screens.contains(DetailImageNew.class.getName()));
    }

    @Test
    public void videoPostOpensTheVideoScreenWhichPlaysIt() throws Exception {
        Intent video = deliver(post(5, 3, ""));
        assertEquals(DetailVideoNew.class.getName(), video.getComponent().getClassName());
        StatusReadNew read = new Gson().fromJson(video.getStringExtra("myjson"), StatusReadNew.class);
        // The "time" string is parsed into the post's long time field.
        assertEquals(1765000000000L, read.getTime());
        assertEquals("Ravi", read.getName());
        DetailVideoNew screen = Robolectric.buildActivity(DetailVideoNew.class, video).setup().get();
        java.lang.reflect.Field player = DetailVideoNew.class.getDeclaredField("player");
        player.setAccessible(true);
        // The player is a private field, read by reflection to get the media source it was given.
        ExtractorMediaSource source = (ExtractorMediaSource) ((SimpleExoPlayer) player.get(screen)).getMediaSource();
        // The source must be the message's "video" URL, so the screen plays the video from the
        // message.
        assertEquals("http://status-api.example/media/clip.mp4", source.getUri().toString());
    }

    @Test
    public void linkAndMainPageMessagesAndANewToken() throws Exception {
        Intent link = deliver(post(3, 0, ""));
        // A link message opens its "url" value with ACTION_VIEW instead of an app screen.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://status-api.example/c/festival", link.getDataString());
        Intent main = deliver(post(4, 0, ""));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main-page message opens MainActivity with index 1.
        assertEquals(1, main.getIntExtra("index", 0));
        service.onNewToken("token-42");
        // The new token is stored and can be read back through UserStatus.
        assertEquals("token-42", UserStatus.getFCMID(service));
    }
}
