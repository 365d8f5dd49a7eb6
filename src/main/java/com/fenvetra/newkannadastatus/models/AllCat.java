/*
 * Gson model of a reply that carries the "allcat" category list.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllCat {
    /**
     * Starts as an empty list, which stays in place when the reply has no "allcat" key.
     */
    @Expose
    @SerializedName("allcat")
    private List<Category> category = new ArrayList<>();

    public List<Category> getCategory() {
        return category;
    }
}
