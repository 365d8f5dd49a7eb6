package com.fenvetra.newkannadastatus.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.b.d_2;
import com.bumptech.glide.f.g;
import com.bumptech.glide.i;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.c_2;
import com.google.gson.f;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.models.VideoStatusNew;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import java.sql.SQLException;
import java.util.Random;

/**
 * Turns data messages into notifications; field "mt" selects the kind: 2 text or image status, 3
 * external link, 4 in-app link, 5 video status.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    SharedPreferences sp;
    Intent intent;
    String catname = null;
    /**
     * These are static, so they are shared by every instance of the service.
     */
    static int countb, count;
    private static final int MY_SOCKET_TIMEOUT_MS = 100000;
    DataBaseHelper dataBaseHelper;

    @Override
    public void onMessageReceived(c_2 remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.a());

        // Check if message contains a data payload.
        if (remoteMessage.b().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.b());
        }

        // Every key read below is assumed present: a missing key makes get() return null and
        // toString() throw, and a non-numeric value makes parseInt throw, ending handling of that
        // message.
        if (remoteMessage.b().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.b());
            // Messages with an "mt" value outside 2 to 5 are dropped without a notification.
            int type = Integer.parseInt(remoteMessage.b().get("mt").toString());
            if (type == 2) {
            String defaultMsg = remoteMessage.b().get("sm").toString();
            int id = Integer.parseInt(remoteMessage.b().get("id").toString());
            int cat = Integer.parseInt(remoteMessage.b().get("cat").toString());
            int ctype = Integer.parseInt(remoteMessage.b().get("type").toString());
            int sharecount = Integer.parseInt(remoteMessage.b().get("sharecount").toString());
            int likecount = Integer.parseInt(remoteMessage.b().get("likecount").toString());
            long time = Long.parseLong(remoteMessage.b().get("time").toString());
            String uid = remoteMessage.b().get("uid").toString();
            String uname = remoteMessage.b().get("name").toString();
            String useimage = remoteMessage.b().get("image").toString();
            String upstatus = remoteMessage.b().get("ustatus").toString();
            Log.e("Message",remoteMessage.b().toString());
                 String status = remoteMessage.b().get("status").toString();
                // Argument order here (cat before ctype) differs from the VideoStatusNew
                // constructor below, which takes ctype before cat.
                StatusReadNew st = new StatusReadNew(id, cat, ctype, status, sharecount, likecount, time, uid, uname, upstatus, useimage);
            // Inner "type" picks the view: 2 shows the status as an image URL, 1 as text; any
            // other value posts nothing.
            if (ctype == 2)
                sendNotificationImage(st, defaultMsg);
            else if (ctype == 1)
                sendNotificationStatus(st, defaultMsg);

        } else if (type == 4) {
            // Type 4 opens MainActivity; the "url" field is passed but not used by that path.
            sendNotificationNotiPlain(remoteMessage.b().get("name").toString(), remoteMessage.b().get("topic").toString(), remoteMessage.b().get("url").toString(), remoteMessage.b().get("image").toString());
        }else if (type == 3) {

            // Type 3 opens "url" in whatever app handles ACTION_VIEW for it.
            sendNotificationNotiApp(remoteMessage.b().get("name").toString(), remoteMessage.b().get("topic").toString(), remoteMessage.b().get("url").toString(), remoteMessage.b().get("image").toString());

        }
        else if (type == 5) {
            String defaultMsg = remoteMessage.b().get("sm").toString();
            int id = Integer.parseInt(remoteMessage.b().get("id").toString());
            int cat = Integer.parseInt(remoteMessage.b().get("cat").toString());
            int ctype = Integer.parseInt(remoteMessage.b().get("type").toString());
            int sharecount = Integer.parseInt(remoteMessage.b().get("sharecount").toString());
            int likecount = Integer.parseInt(remoteMessage.b().get("likecount").toString());
            long time = Long.parseLong(remoteMessage.b().get("time").toString());
            String uid = remoteMessage.b().get("uid").toString();
            String uname = remoteMessage.b().get("name").toString();
            String useimage = remoteMessage.b().get("image").toString();
            String upstatus = remoteMessage.b().get("ustatus").toString();
            Log.e("Message",remoteMessage.b().toString());
            String video = remoteMessage.b().get("video").toString();
            String vimage = remoteMessage.b().get("vimage").toString();
            // The time is passed as a string because this model stores it as text.
            VideoStatusNew vt = new VideoStatusNew(id, ctype, cat, video, vimage, sharecount, likecount, time + "", uname, upstatus, useimage, uid);
                sendNotificationVideo(vt, defaultMsg);

        }
    }

    }

    private void sendNotificationStatus(final StatusReadNew status, String defaultMsg) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        // The "fSub" value is read but does not affect what is posted; sound is decided by
        // UserStatus.getMute inside the notification helpers.
        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
        try {
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            // If the lookup fails, catname keeps its earlier value, which is null on a fresh
            // instance.
            catname = dataBaseHelper.getCatName(status.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        intent = new Intent(getApplicationContext(), DetailTextNew.class);

            f gson = new f();
            // The whole status travels as JSON under "myjson" so DetailTextNew can rebuild it
            // without another fetch; "from" 1 marks a notification launch.
            String json = gson.a(status);

            intent.putExtra("myjson", json);
            intent.putExtra("from", 1);
        String body = status.getStatus() + " ..Read More";

        newMessageNotification.notifyNoBitmap(getApplicationContext(), defaultMsg, body, intent, (new Random()).nextInt(), catname);

    }

    /**
     * For image statuses the status text holds the image URL, which is loaded as the notification
     * picture.
     */
    private void sendNotificationImage(final StatusReadNew status, final String msgcontent) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
        intent = new Intent(getApplicationContext(), DetailImageNew.class);
        f gson = new f();
        String json = gson.a(status);
        intent.putExtra("myjson", json);
        intent.putExtra("from", 1);

        try {
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            catname = dataBaseHelper.getCatName(status.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Glide requests are started on the main thread, so the load is posted there; the
        // notification appears only after the bitmap arrives, and nothing is posted if the load
        // fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                g options = new g().centerCrop().priority(i.HIGH);
                g requestOptions = new g();
                // The disk cache strategy is set from a constant of Glide's engine package and
                // applied as the default for this request.
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.i.e);
                e_2.c(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load_5(status.getStatus())
                        .into(new com.bumptech.glide.f.a.g<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@android.support.annotation.NonNull Bitmap resource, @android.support.annotation.Nullable d_2<? super Bitmap> transition) {
                                      // intent and catname are fields, so a later message arriving
                                      // before this callback can change which target and category
                                      // are used.
                                      newMessageNotification.notifyBitmap(getApplicationContext(), "New Image Status Added", msgcontent, intent, (new Random()).nextInt(), resource, catname);
                                  }
                              }
                        );
            }
        });

    }

    /**
     * Same flow as the image case, but the notification picture is the video's thumbnail from
     * getImage().
     */
    private void sendNotificationVideo(final VideoStatusNew status, final String msgcontent) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
        intent = new Intent(getApplicationContext(), DetailVideoNew.class);
        f gson = new f();
        String json = gson.a(status);
        intent.putExtra("myjson", json);
        intent.putExtra("from", 1);

        try {
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            catname = dataBaseHelper.getCatName(status.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                g options = new g().centerCrop().priority(i.HIGH);
                g requestOptions = new g();
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.i.e);
                e_2.c(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load_5(status.getImage())
                        .into(new com.bumptech.glide.f.a.g<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@android.support.annotation.NonNull Bitmap resource, @android.support.annotation.Nullable d_2<? super Bitmap> transition) {
                                      newMessageNotification.notifyBitmap(getApplicationContext(), "New Image Status Added", msgcontent, intent, (new Random()).nextInt(), resource, catname);
                                  }
                              }
                        );
            }
        });

    }

    /**
     * The "topic" field is passed as title and also used as the category label.
     */
    private void sendNotificationNotiPlain(final String name, final String title, final String url, final String image) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
            intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("index",1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                g options = new g().centerCrop().priority(i.HIGH);
                g requestOptions = new g();
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.i.e);
                e_2.c(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load_5(image)
                        .into(new com.bumptech.glide.f.a.g<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@android.support.annotation.NonNull Bitmap resource, @android.support.annotation.Nullable d_2<? super Bitmap> transition) {
                                      newMessageNotification.notifyBitmap(getApplicationContext(), title, name, intent, (new Random()).nextInt(), resource, title);
                                  }
                              }
                        );
            }
        });

    }

    private void sendNotificationNotiApp(final String name, final String title, final String url, final String image) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
            // Uri.parse runs on the received "url"; launching it depends on some installed app
            // handling that URI.
            intent = new  Intent(Intent.ACTION_VIEW, Uri.parse(url));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                g options = new g().centerCrop().priority(i.HIGH);
                g requestOptions = new g();
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.i.e);
                e_2.c(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load_5(image)
                        .into(new com.bumptech.glide.f.a.g<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@android.support.annotation.NonNull Bitmap resource, @android.support.annotation.Nullable d_2<? super Bitmap> transition) {
                                      newMessageNotification.notifyBitmap(getApplicationContext(), title, name, intent, (new Random()).nextInt(), resource, title);
                                  }
                              }
                        );
            }
        });

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        // Each refreshed token replaces the stored one so later registration uses the current id.
        sendRegistrationToServer(token);
    }

    /**
     * Stores the new FCM token locally.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        UserStatus.setFCMID(token, getApplicationContext());
    }
}
