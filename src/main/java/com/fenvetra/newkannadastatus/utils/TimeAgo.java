/*
 * Turns a past timestamp in epoch milliseconds into English such as "5 minutes ago" or "about 2
 * years ago". It measures whole minutes since that time and picks a band. Future or non-positive
 * timestamps give null instead of a phrase.
 */
package com.fenvetra.newkannadastatus.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeAgo  {

    public static String getTimeAgo(long ago) {

        Date nowTime = new Date();
        if(ago>nowTime.getTime() || ago<=0){
            return null;
        }

        // Counts whole minutes, truncated, so 119 seconds gives 1; the difference cannot be
        // negative here because later timestamps were already rejected.
        int deltaMinutes = getTimeDistanceInMinutes(ago);
        String timeAgo = "less than a minute";

        if(deltaMinutes == 0) {
            timeAgo = "less than a minute";
        } else if(deltaMinutes == 1) {
            timeAgo = "1 minute";
        } else if(deltaMinutes >= 2 && deltaMinutes <= 44) {
            timeAgo = deltaMinutes + " minutes";
        } else if(deltaMinutes >= 45 && deltaMinutes <= 89) {
            timeAgo =  "about an hour";
        } else if(deltaMinutes >= 90 && deltaMinutes <= 1439) {
            // Integer division happens before Math.round, so counts are rounded down: 150 minutes
            // gives 150 / 60 = 2, "about 2 hours", and 3000 minutes below gives "2 days".
            timeAgo =  "about " + Math.round(deltaMinutes / 60) + " hours";
        } else if(deltaMinutes >= 1440 && deltaMinutes <= 2519) {
            timeAgo = "1 day";
        } else if(deltaMinutes >= 2520 && deltaMinutes <= 43199) {
            timeAgo = Math.round(deltaMinutes / 1440) + " days";
        } else if(deltaMinutes >= 43200 && deltaMinutes <= 86399) {
            timeAgo = "about a month";
        } else if(deltaMinutes >= 86400 && deltaMinutes <= 525599) {
            // A month is taken as 43200 minutes (30 days) and a year, below, as 525600 minutes
            // (365 days); 100000 minutes gives "2 months".
            timeAgo = Math.round(deltaMinutes / 43200) + " months";
        } else if(deltaMinutes >= 525600 && deltaMinutes <= 655199) {
            timeAgo =  "about a year";
        } else if(deltaMinutes >= 655200 && deltaMinutes <= 914399) {
            timeAgo = "over a year";
        } else if(deltaMinutes >= 914400 && deltaMinutes <= 1051199) {
            timeAgo = "almost 2 years";
        } else {
            timeAgo = "about " + Math.round(deltaMinutes / 525600) + " years";
        }

        return timeAgo+" ago";

    }

    public static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    private static int getTimeDistanceInMinutes(long ago) {
        long timeDistance = currentDate().getTime() - ago;
        return Math.round((Math.abs(timeDistance) / 1000) / 60);
    }

}
