/*
 * Checks the daily greeting reminders without the status server. Opening MainActivity is expected
 * to arm two alarms that repeat each day, one at 07:00 and one at 20:00. Each alarm's receiver
 * posts a greeting notification that opens MainActivity. The receivers arm the alarms again on
 * boot.
 */
package com.fenvetra.newkannadastatus.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvetra.newkannadastatus.MainActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Returns the alarm's local time as minutes since midnight, e.g. 20:00 gives 1200.
     */
    private int hourOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        return at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
    }

    @Test
    public void mainScreenArmsTheDailyMorningAndNightReminders() {
        Robolectric.setupActivity(MainActivity.class);
        List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, armed.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // The first trigger must not lie in the past, with one second of slack.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 1000);
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // The receiver whose class name ends in "Night" fires at 1200 minutes (20:00); the
            // other fires at 420 (07:00).
            assertEquals(receiver.endsWith("Night") ? 20 * 60 : 7 * 60, hourOf(alarm));
        }
    }

    @Test
    public void alarmsPostTheGreetingThatOpensTheAppAndBootArmsThemAgain() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new AlarmReceiver().onReceive(app, new Intent("alarm"));
        // Both receivers post under tag "NewMessage" and id 1, so the night greeting replaces the
        // morning one.
        Notification morning = shadowOf(manager).getNotification("NewMessage", 1);
        assertEquals(MainActivity.class.getName(), shadowOf(morning.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Good Morning", morning.tickerText.toString());
        new AlarmReceiverNight().onReceive(app, new Intent("alarm"));
        assertEquals("Good Night", shadowOf(manager).getNotification("NewMessage", 1).tickerText.toString());
        NewMessageNotification.cancel(app);
        // Cancel clears the greeting, so no notification is left.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new AlarmReceiverNight().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot arms the two alarms again; the count is 2 because this test's alarm manager has
        // nothing else scheduled.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }
}
