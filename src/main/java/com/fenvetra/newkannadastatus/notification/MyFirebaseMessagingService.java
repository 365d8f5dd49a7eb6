/*
 * Turns Firebase data messages into local notifications through NewMessageNotification. The "mt"
 * field picks the kind. Kind 2 rebuilds a StatusReadNew and routes it by its "type": 1 for text, 2
 * for image. Kind 3 opens a given url, kind 4 opens MainActivity, and kind 5 rebuilds a
 * VideoStatusNew. Text is posted at once, while image-bearing kinds first load a picture with
 * Glide on the main thread and post only when the bitmap arrives. A refreshed FCM token is stored
 * through UserStatus.
 */
package com.fenvetra.newkannadastatus.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.models.VideoStatusNew;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import android.database.SQLException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    SharedPreferences sp;
    /**
     * Shared by the send methods and overwritten by each message, which is why the image and video
     * paths copy it before posting their Glide callback.
     */
    Intent intent;
    /**
     * Keeps the last category looked up. If a later lookup throws, the old name stays and is shown
     * for the new message.
     */
    String catname = null;
    static int countb, count;
    private static final int MY_SOCKET_TIMEOUT_MS = 100000;
    DataBaseHelper dataBaseHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Messages without a data map post nothing, and so does any "mt" value other than 2, 3, 4
        // or 5.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            int type = Integer.parseInt(remoteMessage.getData().get("mt").toString());
            if (type == 2) {
            String defaultMsg = remoteMessage.getData().get("sm").toString();
            int id = Integer.parseInt(remoteMessage.getData().get("id").toString());
            int cat = Integer.parseInt(remoteMessage.getData().get("cat").toString());
            int ctype = Integer.parseInt(remoteMessage.getData().get("type").toString());
            int sharecount = Integer.parseInt(remoteMessage.getData().get("sharecount").toString());
            int likecount = Integer.parseInt(remoteMessage.getData().get("likecount").toString());
            long time = Long.parseLong(remoteMessage.getData().get("time").toString());
            String uid = remoteMessage.getData().get("uid").toString();
            String uname = remoteMessage.getData().get("name").toString();
            String useimage = remoteMessage.getData().get("image").toString();
            String upstatus = remoteMessage.getData().get("ustatus").toString();
            Log.e("Message",remoteMessage.getData().toString());
                 String status = remoteMessage.getData().get("status").toString();
                // Here cat comes before ctype in the arguments. The VideoStatusNew call below
                // takes them the other way round, so keep each order as its own constructor
                // expects.
                StatusReadNew st = new StatusReadNew(id, cat, ctype, status, sharecount, likecount, time, uid, uname, upstatus, useimage);
            // Only ctype 1 (text) and 2 (image) post anything; any other value builds the object
            // and drops it.
            if (ctype == 2)
                sendNotificationImage(st, defaultMsg);
            else if (ctype == 1)
                sendNotificationStatus(st, defaultMsg);

        } else if (type == 4) {
            // Kind 4: "topic" becomes the title and "name" the text, and the picture comes from
            // "image".
            sendNotificationNotiPlain(remoteMessage.getData().get("name").toString(), remoteMessage.getData().get("topic").toString(), remoteMessage.getData().get("url").toString(), remoteMessage.getData().get("image").toString());
        }else if (type == 3) {

            // Kind 3 reads the same four keys as kind 4, but the url decides where a tap leads.
            sendNotificationNotiApp(remoteMessage.getData().get("name").toString(), remoteMessage.getData().get("topic").toString(), remoteMessage.getData().get("url").toString(), remoteMessage.getData().get("image").toString());

        }
        else if (type == 5) {
            String defaultMsg = remoteMessage.getData().get("sm").toString();
            int id = Integer.parseInt(remoteMessage.getData().get("id").toString());
            int cat = Integer.parseInt(remoteMessage.getData().get("cat").toString());
            int ctype = Integer.parseInt(remoteMessage.getData().get("type").toString());
            int sharecount = Integer.parseInt(remoteMessage.getData().get("sharecount").toString());
            int likecount = Integer.parseInt(remoteMessage.getData().get("likecount").toString());
            long time = Long.parseLong(remoteMessage.getData().get("time").toString());
            String uid = remoteMessage.getData().get("uid").toString();
            String uname = remoteMessage.getData().get("name").toString();
            String useimage = remoteMessage.getData().get("image").toString();
            String upstatus = remoteMessage.getData().get("ustatus").toString();
            Log.e("Message",remoteMessage.getData().toString());
            String video = remoteMessage.getData().get("video").toString();
            String vimage = remoteMessage.getData().get("vimage").toString();
            // Unlike StatusReadNew, time is passed as text, built by appending an empty string to
            // the long.
            VideoStatusNew vt = new VideoStatusNew(id, ctype, cat, video, vimage, sharecount, likecount, time + "", uname, upstatus, useimage, uid);
                sendNotificationVideo(vt, defaultMsg);

        }
    }

    }

    /**
     * Posts a text status without an image, right away on the calling thread. The detail screen
     * gets the status as JSON under "myjson" and a "from" value of 1.
     */
    private void sendNotificationStatus(final StatusReadNew status, String defaultMsg) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
        try {
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            // A SQLException is caught and printed, and catname keeps its previous value (null
            // before any lookup succeeds).
            catname = dataBaseHelper.getCatName(status.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        intent = new Intent(getApplicationContext(), DetailTextNew.class);

            Gson gson = new Gson();
            String json = gson.toJson(status);

            intent.putExtra("myjson", json);
            intent.putExtra("from", 1);
        // For a status "Hello", the body is "Hello ..Read More". defaultMsg becomes the
        // notification title.
        String body = status.getStatus() + " ..Read More";

        newMessageNotification.notifyNoBitmap(getApplicationContext(), defaultMsg, body, intent, new Random().nextInt(), catname);

    }

    /**
     * Loads the picture whose address is the status text itself and posts only once Glide delivers
     * a bitmap. If the load fails, no notification appears, because only onResourceReady is
     * overridden.
     */
    private void sendNotificationImage(final StatusReadNew status, final String msgcontent) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
        intent = new Intent(getApplicationContext(), DetailImageNew.class);
        Gson gson = new Gson();
        String json = gson.toJson(status);
        intent.putExtra("myjson", json);
        intent.putExtra("from", 1);

        try {
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            // The lookup runs after the intent is built, and both are copied below so the late
            // callback sees this message's values.
            catname = dataBaseHelper.getCatName(status.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The callback below keeps this message's intent and category, which a later message
        // replaces in the fields.
        final Intent intent = this.intent;
        final String catname = this.catname;

        // Glide's into() must run on the main thread, so the whole request is posted to the main
        // looper instead of running on the messaging thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                // Cache both the downloaded data and the decoded result, so a repeated picture URL
                // can be served from disk.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load(status.getStatus())
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                      // The fixed heading goes in as the title, the payload's "sm"
                                      // text as the body, and the category as the category line.
                                      newMessageNotification.notifyBitmap(getApplicationContext(), "New Image Status Added", msgcontent, intent, new Random().nextInt(), resource, catname);
                                  }
                              }
                        );
            }
        });

    }

    /**
     * Follows the image path, but loads the video's preview from getImage(), opens DetailVideoNew,
     * and uses its own fixed heading.
     */
    private void sendNotificationVideo(final VideoStatusNew status, final String msgcontent) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
        intent = new Intent(getApplicationContext(), DetailVideoNew.class);
        Gson gson = new Gson();
        String json = gson.toJson(status);
        intent.putExtra("myjson", json);
        intent.putExtra("from", 1);

        try {
            dataBaseHelper = new DataBaseHelper(getApplicationContext());
            catname = dataBaseHelper.getCatName(status.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Copies taken before the asynchronous load, so a following message that reassigns the
        // fields does not change this notification.
        final Intent intent = this.intent;
        final String catname = this.catname;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load(status.getImage())
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                      newMessageNotification.notifyBitmap(getApplicationContext(), "New Video Status Added", msgcontent, intent, new Random().nextInt(), resource, catname);
                                  }
                              }
                        );
            }
        });

    }

    /**
     * Posts a topic notice with a picture that opens MainActivity with "index" set to 1 when
     * tapped.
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
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load(image)
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                      // The title serves both as the heading and as the category
                                      // line of the big view, while name is the text.
                                      newMessageNotification.notifyBitmap(getApplicationContext(), title, name, intent, new Random().nextInt(), resource, title);
                                  }
                              }
                        );
            }
        });

    }

    /**
     * Posts a topic notice with a picture whose tap sends an ACTION_VIEW intent for the url, so
     * the system picks whatever app handles that URI.
     */
    private void sendNotificationNotiApp(final String name, final String title, final String url, final String image) {
        final NewMessageNotification newMessageNotification = new NewMessageNotification(getApplicationContext());

        sp = getSharedPreferences("silent", Context.MODE_PRIVATE);
        int sound = sp.getInt("fSub", 1);
            intent = new  Intent(Intent.ACTION_VIEW, Uri.parse(url));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(requestOptions)
                        .asBitmap()
                        .load(image)
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                      newMessageNotification.notifyBitmap(getApplicationContext(), title, name, intent, new Random().nextInt(), resource, title);
                                  }
                              }
                        );
            }
        });

    }

    /**
     * Firebase calls this when the registration token changes. Only the event is logged, never the
     * token value.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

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
