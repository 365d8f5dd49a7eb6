/*
 * Tracks liked statuses and liked videos in two separate private preference files, "statuslike"
 * and "videolike", which use the same layout. Each holds a boolean per id, keyed by the id's
 * decimal string, plus a comma-separated list of liked ids under "like_ids". Each setter reads the
 * current list first, then writes the flag and, for a like, the extended list in one editor,
 * committed synchronously. The static sp field is reassigned on every call and carries no state
 * between calls.
 */
package com.fenvetra.newkannadastatus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NewLikeManager {

    static SharedPreferences sp;

    public static boolean getLike(Context context, int id) {
        sp = context.getSharedPreferences("statuslike", Context.MODE_PRIVATE);
        boolean per = sp.getBoolean(id+"", false);
        return per;
    }

    public static String getLikeId(Context context) {
        sp = context.getSharedPreferences("statuslike", Context.MODE_PRIVATE);
        String per = sp.getString("like_ids", "");
        return per;
    }

    /**
     * A true status appends the id to the list, so "" becomes "3" and then "3,7"; a false status
     * only writes false under the id and leaves "like_ids" as it was.
     */
    public static void setLike(int id,boolean status, Context context) {
        sp = context.getSharedPreferences("statuslike", Context.MODE_PRIVATE);
        String likeIds = getLikeId(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(id+"", status);


        if(status){
            if(likeIds.equals("") || likeIds.isEmpty()){
                editor.putString("like_ids", id+"");
            }else {
                editor.putString("like_ids", likeIds +","+ id);
            }

            editor.putBoolean(id+"", status);
        }
        editor.commit();
    }



    public static boolean getVideoLike(Context context, int id) {
        sp = context.getSharedPreferences("videolike", Context.MODE_PRIVATE);
        boolean per = sp.getBoolean(id+"", false);
        return per;
    }

    public static String getVideoLikeId(Context context) {
        sp = context.getSharedPreferences("videolike", Context.MODE_PRIVATE);
        String per = sp.getString("like_ids", "");
        return per;
    }

    public static void setVideoLike(int id,boolean status, Context context) {
        sp = context.getSharedPreferences("videolike", Context.MODE_PRIVATE);
        String likeIds = getVideoLikeId(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(id+"", status);


        if(status){
            if(likeIds.equals("") || likeIds.isEmpty()){
                editor.putString("like_ids", id+"");
            }else {
                editor.putString("like_ids", likeIds +","+ id);
            }

            editor.putBoolean(id+"", status);
        }
        editor.commit();
    }




}
