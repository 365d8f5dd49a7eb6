/*
 * Builds and posts the app's notifications. notifyBitmap posts a custom-layout picture
 * notification under the caller's number, so each stays separate. notifyNoBitmap folds every text
 * notice into one inbox-style summary under id 1, keeping a running count and lists in static
 * fields that last as long as the process. The constructor stores the NotificationManager in the
 * static nm that both posting methods use, so an instance must be created before either is called.
 * On Android O and later, each post first registers its channel.
 */
package com.fenvetra.newkannadastatus.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.List;

public class NewMessageNotification {
    private static final String NOTIFICATION_TAG = "NewMessage";
    /**
     * Set by each constructor call. The static methods read it, so it is null until some instance
     * has been made.
     */
    public static NotificationManager nm;
    /**
     * Shared by every text notice. Each call adds one line, so it gathers all lines since the
     * process started.
     */
    public static NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    /**
     * Distinct category names, in first-seen order, used for the category count in the summary
     * title.
     */
    public static List<String> catnames = new ArrayList<>();
    public static List<String> statuses = new ArrayList<>();
    /**
     * Increases together with statuses, so it equals statuses.size() unless other code changes
     * either one.
     */
    public static int co = 0;

    NotificationChannel notificationChannel;
    public NewMessageNotification(Context context) {
        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void notifyBitmap(final Context context, final String title,
                                    final String text, Intent intent,
                                    int number, Bitmap bitmap,String catName) {
        final Resources res = context.getResources();

        final String title2 = " \u0928\u092e\u0938\u094d\u0915\u093e\u0930:"+title ;

        int defaults = 0;
        if (UserStatus.getMute(context)) {
            defaults = Notification.DEFAULT_VIBRATE;
        } else {
            defaults = Notification.DEFAULT_ALL;
        }

        final RemoteViews mContentViewBig = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        final RemoteViews mContentViewSmall = new RemoteViews(context.getPackageName(), R.layout.custom_notification_small);
        // The next line replaces this bitmap, so the small view shows the launcher icon and only
        // the big view shows the picture.
        mContentViewSmall.setImageViewBitmap(R.id.image_app, bitmap);
        mContentViewSmall.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mContentViewBig.setImageViewBitmap(R.id.image_app, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mContentViewBig.setImageViewBitmap(R.id.image_pic, bitmap);
        // Big view: text as title, catName below. Small view: the prefixed title2, with title
        // below.
        mContentViewBig.setTextViewText(R.id.title, text);
        mContentViewSmall.setTextViewText(R.id.title, title2);
        mContentViewBig.setTextViewText(R.id.text, catName);
        mContentViewSmall.setTextViewText(R.id.text, title);


        long[] vibrate = new long[]{0, 0};
        // Channels exist only from Android O. Creating one whose id already exists does not change
        // its importance or vibration, so edits to these settings reach only new installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            String channelId = "imagechannel";
            CharSequence name = "New DP Status";
            String description = "New DP Status Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{1, 200, 100});
            notificationChannel.enableVibration(true);

            nm.createNotificationChannel(notificationChannel);
        }

        // number is both the PendingIntent request code and the notification id. Reusing a number
        // would replace the earlier notification and, through FLAG_UPDATE_CURRENT, its intent
        // extras.
        notify(context, new NotificationCompat.Builder(context, "imagechannel")
                        .setDefaults(defaults) // defaults
                        .setCustomContentView(mContentViewSmall) // custom content view
                        .setCustomBigContentView(mContentViewBig) // expanded content view
                .setSmallIcon(R.drawable.ic_x) // small icon
                .setContentTitle(text) // content title
                .setContentText(catName) // content text
                .setPriority(NotificationCompat.PRIORITY_DEFAULT) // priority
                .setTicker(title2) // ticker
                .setContentIntent(PendingIntent.getActivity(context, number, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true) // auto cancel
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle()) // style
                .build(),
                number);
    }

    /**
     * Adds one entry to the static history and reposts the single summary notification under id 1
     * with every entry so far.
     */
    public static void notifyNoBitmap(final Context context, final String title,
                                      final String text, Intent intent,
                                      int number,String catName) {
        final Resources res = context.getResources();

        if (!catnames.contains(catName)) {
            catnames.add(catName);
        }
        // Entries look like "Good Night:See todays all status and dp....", in arrival order, and
        // duplicates are kept.
        statuses.add(catName+":"+text);
        co++;

        final Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        int defaults = UserStatus.getMute(context) ? Notification.DEFAULT_VIBRATE : Notification.DEFAULT_ALL;

        long[] vibrate = new long[]{0, 0};
        String line = "";
        String linecat = "";
        String title1 = "";
        // Example: two morning reminders and one night reminder give co = 3 and two categories, so
        // the title reads "3 new statuses from 2 Categories". The first call gives "1 new status
        // from 1 Category".
        if(statuses.size()>1 )
        {
            if(catnames.size()>1)
            title1 = co+" new statuses from "+catnames.size()+" Categories";
            else
                title1 = co+" new statuses from "+catnames.size()+" Category";

        }
        else {
            title1 = co+" new status from "+catnames.size()+" Category";
        }
        // newest status first
        for(String s : statuses)
        {
            // With statuses [A, B], the result is "B\nA\n".
            line = s+"\n"+line;
        }

        for(String s : catnames)
        {
            linecat = linecat+" "+s;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            String channelId = "textchannel";
            CharSequence name = "New Text Status";
            String description = "New Text Status Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{1, 200, 100});
            notificationChannel.enableVibration(true);

            nm.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder;
        // From Jelly Bean on, the content title is the whole joined history, and the inbox style
        // carries all lines added so far.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            inboxStyle.setBigContentTitle(title1);
            inboxStyle.addLine(catName+":"+text);
            // Example: after three notices, the summary text is "+3 status".
            inboxStyle.setSummaryText("+"+statuses.size()+" status");
            mBuilder = new NotificationCompat.Builder(context,"textchannel")

                    .setDefaults(defaults) // defaults
                    .setSmallIcon(R.drawable.ic_x) // small icon
                    .setContentTitle(line) // content title
                    .setContentText(title1) // content text
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT) // priority
                    .setLargeIcon(picture) // large icon
                    .setTicker(title) // ticker
                    .setContentIntent(PendingIntent.getActivity(context, number, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setStyle(inboxStyle) // style
                    .setAutoCancel(true); // auto cancel
        }

        else {
            // Before Jelly Bean, the notification shows only this call's title and text, though
            // the history still grows.
            mBuilder =
                    new NotificationCompat.Builder(context,"textchannel") .setDefaults(defaults) // defaults
                            .setSmallIcon(R.drawable.ic_x) // small icon
                            .setContentTitle(title) // content title
                            .setContentText(text) // content text
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT) // priority
                            .setLargeIcon(picture) // large icon
                            .setTicker(title) // ticker
                            .setContentIntent(PendingIntent.getActivity(context, number, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text).setBigContentTitle(title).setSummaryText(catName)) // big text style
                            .setAutoCancel(true); // auto cancel
        }

        // A fixed id, so each text notice replaces the previous summary instead of adding another,
        // and cancel targets this same id.
        notify(context, mBuilder.build(),
                1);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification, int number) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, number, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) {
        final NotificationManager nmc = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Cancels the text summary, which notifyNoBitmap always posts under id 1.
            nmc.cancel(NOTIFICATION_TAG, 1);
        } else {
            // Matches the id that notify uses before Eclair.
            nmc.cancel(NOTIFICATION_TAG.hashCode());
        }
    }
}
