/*
 * Gson target for a trending-category status response: the JSON array under allstatus becomes a
 * list of StatusReadNew, which is empty rather than null when the key is absent.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrendCatStatus {
    @Expose
    @SerializedName("allstatus")
    private List<StatusReadNew> results = new ArrayList<>();

    public List<StatusReadNew> getResults() {
        return results;
    }

    public void setResults(List<StatusReadNew> results) {
        this.results = results;
    }
}
