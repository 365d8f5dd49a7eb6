/*
 * Stores one string of liked ids in the private "like" preferences under "ids" and reads it back
 * unchanged, with "" when nothing is saved; setLike replaces the whole string and writes
 * synchronously through commit.
 */
package com.fenvetra.newkannadastatus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LikeManager {

    static SharedPreferences sp;

    public static String getLike(Context context) {
        sp = context.getSharedPreferences("like", Context.MODE_PRIVATE);
        String per = sp.getString("ids", "");
        return per;
    }

    public static void setLike(String likeIds, Context context) {
        sp = context.getSharedPreferences("like", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ids", likeIds);
        editor.commit();
    }
}
