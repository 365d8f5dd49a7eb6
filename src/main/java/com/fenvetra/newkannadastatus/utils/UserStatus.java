/*
 * Stores small app settings and one-shot flags in private SharedPreferences files, one static
 * getter and setter per value, and checks whether a network is present. Each setter opens its
 * file, puts one value (or, in setConfig, seven) and commits before returning, and the matching
 * getter reads the same file and key with a fixed default. Some values share a file under
 * different keys: "First" holds the first-run and tutorial flags. No object is created; callers
 * pass a Context on every call.
 */
package com.fenvetra.newkannadastatus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.fenvetra.newkannadastatus.pojo.AppConfig;

public class UserStatus {

    /**
     * Overwritten by every preference method with the file it just opened, so it only ever holds
     * the last file used and carries no state from one call to the next.
     */
    static SharedPreferences sp;

    public static boolean getUserStatus(Context context){
        // Reads false until setUserStatus has stored a value.
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp.getBoolean("skip",false);
    }

    public static void setUserStatus(boolean status,Context context){
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("skip", status);
        // commit writes to disk synchronously, so a getter called right after sees the new value.
        editor.commit();
    }

    public static boolean getMute(Context context){
        sp = context.getSharedPreferences("notimute", Context.MODE_PRIVATE);
        return sp.getBoolean("mute",false);
    }

    public static void setMute(boolean status,Context context){
        sp = context.getSharedPreferences("notimute", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("mute", status);
        editor.commit();
    }

    public static boolean getRateStatus(Context context){
        sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        return sp.getBoolean("done",false);
    }

    public static void setRateStatus(boolean status,Context context){
        sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("done", status);
        editor.commit();
    }

    public static void setMainImage(String status,Context context){
        // This "image" key lives in the "splash" file, separate from the "image" key that
        // setConfig writes to the "config" file.
        sp = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("image", status);
        editor.commit();
    }

    public static String getMainImage(Context context){
        sp = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
        // Falls back to a fixed image URL when nothing has been stored yet.
        return sp.getString("image","http://media.example/tachan/wish.png");
    }

    public static void setFCMID(String status,Context context){
        sp = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fcmid", status);
        editor.commit();
    }

    public static String getFCMID(Context context){
        sp = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        // Returns an empty string until setFCMID has run.
        return sp.getString("fcmid","");
    }

    public static void setLineStatus(int status,Context context){
        sp = context.getSharedPreferences("statuslines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("statusline", status);
        editor.commit();
    }

    public static int getLineStatus(Context context){
        sp = context.getSharedPreferences("statuslines", Context.MODE_PRIVATE);
        // Each line counter here and in getLine and getLineVideo starts at 1 when unset, while
        // getDay starts at 0.
        return sp.getInt("statusline",1);
    }

    public static void setLine(int status,Context context){
        sp = context.getSharedPreferences("lines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("line", status);
        editor.commit();
    }

    public static int getLine(Context context){
        sp = context.getSharedPreferences("lines", Context.MODE_PRIVATE);
        return sp.getInt("line",1);
    }

    public static void setLineVideo(int status,Context context){
        sp = context.getSharedPreferences("videolines", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("videoline", status);
        editor.commit();
    }

    public static int getLineVideo(Context context){
        sp = context.getSharedPreferences("videolines", Context.MODE_PRIVATE);
        return sp.getInt("videoline",1);
    }

    public static void setDay(int status,Context context){
        sp = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("day", status);
        editor.commit();
    }

    public static int getDay(Context context){
        sp = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        return sp.getInt("day",0);
    }

    public static void setLang(int status,Context context){
        sp = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lang", status);
        editor.commit();
    }

    public static int getLang(Context context){
        sp = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        // Unset language reads as 3; setLang overwrites it with whatever int the caller passes.
        return sp.getInt("lang",3);
    }

    /**
     * Stores 0 under "first", so getFirst reads 1 on a fresh install and 0 once this has run.
     */
    public static void setFirst(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("first", 0);
        editor.commit();
    }

    public static int getFirst(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return  sp.getInt("first",1);
    }


    /**
     * The tutorial flags run the other way from "first": each reads 0 until its setter stores 1.
     * For example, getFirstCatTuto returns 0 until setFirstCatTuto is called, then 1. All but the
     * mute flag share the "First" file under separate keys.
     */
    public static void setFirstMainTuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("firstmain", 1);
        editor.commit();
    }

    public static int getFirstMainTuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return  sp.getInt("firstmain",0);
    }

    /**
     * Uses its own "FirstMute" file, so clearing the "First" file does not reset it.
     */
    public static void setFirstMute(Context context){
        sp = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("firstmainmute", 1);
        editor.commit();
    }

    public static int getFirstMute(Context context){
        sp = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        return  sp.getInt("firstmainmute",0);
    }

    public static void setFirstVFTuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("firstvf", 1);
        editor.commit();
    }

    public static int getFirstVFTuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return  sp.getInt("firstvf",0);
    }

    public static void setFirstVFITuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("firstvfi", 1);
        editor.commit();
    }

    public static int getFirstVFITuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return  sp.getInt("firstvfi",0);
    }

    public static void setFirstCatTuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("firstcat", 1);
        editor.commit();
    }

    public static int getFirstCatTuto(Context context){
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return  sp.getInt("firstcat",0);
    }

    /**
     * Copies the seven AppConfig fields into the "config" file in one commit. A null string passed
     * to putString removes that key, so getConfig then returns its default for it.
     */
    public static void setConfig(AppConfig config,Context context){
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("update", config.getUpdate());
        editor.putString("image",config.getImage());
        editor.putString("poststring",config.getPoststring());
        editor.putString("sharestring",config.getSharestring());
        editor.putString("updatestring",config.getUpdatestring());
        editor.putString("adimage",config.getAdimage());
        editor.putString("adurl",config.getAdurl());
        editor.commit();
    }

    public static AppConfig getConfig(Context context){
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Each field falls back independently, so a partly stored config mixes saved values with
        // these defaults.
        AppConfig config = new AppConfig(sp.getInt("update", 1),
                sp.getString("image","http://media.example/kannada/web/noti.png"),
                sp.getString("poststring","Share your Mind"),
                sp.getString("sharestring","DP & Status 2019"),
                sp.getString("updatestring","Update available for this Application"),
                sp.getString("adimage","http://kannada.statusserver.example/kannada/web/adfont.png"),
                sp.getString("adurl","https://play.google.com/store/apps/details?id=com.fenvetra.marathifontconverter"));
        return config;
    }

    public static boolean isNetworkConnected(Context context) {
        // Reports only whether an active network exists: getActiveNetworkInfo returns null when
        // there is none.
        return ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }
}
