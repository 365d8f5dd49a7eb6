/*
 * Posts a fixed evening reminder notification for any broadcast it receives. On BOOT_COMPLETED it
 * re-arms the reminder instead and posts nothing. Any other action, including a null one, falls
 * through to the notification path.
 */
package com.fenvetra.newkannadastatus.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvetra.newkannadastatus.MainActivity;

import java.util.Random;

public class AlarmReceiverNight extends BroadcastReceiver {

    String TAG = "AlarmReceiver";
    String catname;
    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks must pass before the action is compared. A missing action or context skips
        // rescheduling and goes straight to posting.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                // reschedule the reminder when the device is rebooted
                LocalData local = new LocalData(context);
                // Hour 20, minute 0 with this class, so the night reminder is scheduled apart from
                // the morning one. Returning here means a boot never posts it.
                NotificationScheduler.setReminder(context, AlarmReceiverNight.class, 20, 0);
                return;
            }
        }
        NewMessageNotification newMessageNotification = new NewMessageNotification(context);
            catname = "Good Night";
        // Like the morning reminder, this is added to the static text summary and counts toward
        // its status total.
        newMessageNotification.notifyNoBitmap(context, catname, "See todays all status and dp....", new Intent(context, MainActivity.class), new Random().nextInt(), catname);
    }

}
