package com.fenvetra.newkannadastatus.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class TrendCatStatus {
    @a_2
    @c_2(a = "allstatus")
    private List<StatusReadNew> results = new ArrayList<>();

    public List<StatusReadNew> getResults() {
        return results;
    }

    public void setResults(List<StatusReadNew> results) {
        this.results = results;
    }
}
