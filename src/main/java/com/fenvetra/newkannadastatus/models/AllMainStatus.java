/*
 * Gson model of one page of posts: the "allstatus" array read as StatusReadNew items, together
 * with the server's page and post totals.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllMainStatus {
    /**
     * Empty rather than null when the reply has no "allstatus" key.
     */
    @Expose
    @SerializedName("allstatus")
    private List<StatusReadNew> results = new ArrayList<>();

    /**
     * Both totals stay 0 when the reply omits them.
     */
    @Expose
    @SerializedName("total_pages")
    private int total_pages;

    @Expose
    @SerializedName("total_posts")
    private int total_posts;

    public List<StatusReadNew> getResults() {
        return results;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_posts() {
        return total_posts;
    }
}
