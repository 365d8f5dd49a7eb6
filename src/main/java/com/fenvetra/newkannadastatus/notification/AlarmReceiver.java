/*
 * Posts a fixed morning reminder notification whenever this receiver gets a broadcast. On
 * BOOT_COMPLETED it re-arms the reminder instead and posts nothing. Any other action, including a
 * null one, takes the notification path.
 */
package com.fenvetra.newkannadastatus.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvetra.newkannadastatus.MainActivity;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    String TAG = "AlarmReceiver";
    String catname;
    Intent intent;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && context != null) {
            // The action is matched without regard to case. getAction was checked for null just
            // above, so this call cannot throw.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                // reschedule the reminder when the device is rebooted
                LocalData local = new LocalData(context);
                // Passes hour 7, minute 0 and this receiver class to the scheduler. The return
                // below keeps a boot broadcast from also posting the reminder.
                NotificationScheduler.setReminder(context, AlarmReceiver.class, 7, 0);
                return;
            }
        }
        NewMessageNotification newMessageNotification = new NewMessageNotification(context);
            catname = "Good Morning";

            // The random number only sets the PendingIntent request code. notifyNoBitmap always
            // posts under id 1, so this reminder joins the shared text summary.
            newMessageNotification.notifyNoBitmap(context, catname, "Start Your Day with fresh and new statuses....", new Intent(context, MainActivity.class), new Random().nextInt(), catname);
    }

}
