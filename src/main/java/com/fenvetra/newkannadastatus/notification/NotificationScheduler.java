package com.fenvetra.newkannadastatus.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Arms the daily reminders: each receiver class gets one alarm that repeats every day.
 */
public class NotificationScheduler {

    /**
     * Sets the receiver's daily alarm to hour:min, from today if that time is still ahead,
     * otherwise from tomorrow. Arming it again replaces the earlier alarm.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        setcalendar.set(Calendar.SECOND, 0);
        setcalendar.set(Calendar.MILLISECOND, 0);
        // Example: at 21:00 a 20:00 reminder is already past and moves to 20:00 tomorrow; exactly
        // now stays today.
        if (setcalendar.before(Calendar.getInstance())) {
            setcalendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(context, cls);
        // The request code is the time in minutes, 7*60+0 = 420, so only the same class at the
        // same time matches and is replaced.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, hour * 60 + min, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP follows wall-clock time and wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
