/*
 * Gson model of a language entry, holding its id, name, image and sort order.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("sort")
    public int sort;

    /**
     * The class has no no-argument constructor, so Gson creates instances without running this
     * one; fields missing from the JSON stay 0 or null.
     */
    public Language(int id, String name, String image, int sort) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getSort() {
        return sort;
    }
}
