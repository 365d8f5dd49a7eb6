package com.fenvetra.newkannadastatus.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reminders' local store, opened when they are re-armed at boot.
 */
public class LocalData {
    private SharedPreferences appSharedPrefs;

    public LocalData(Context context) {
        // Every instance opens the same private "reminders" file.
        this.appSharedPrefs = context.getSharedPreferences("reminders", Context.MODE_PRIVATE);
    }
}
