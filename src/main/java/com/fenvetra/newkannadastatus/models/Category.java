/*
 * Gson model of one category, holding its id, display name, image, sort key and share link; each
 * value is readable through a public field or a getter.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {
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

    @Expose
    @SerializedName("shareurl")
    public String shareurl;

    /**
     * Gson can build instances through this no-argument constructor; any field the JSON lacks
     * keeps its Java default.
     */
    public Category(){}

    /**
     * This constructor takes no sort value, so sort stays 0 for categories built here.
     */
    public Category(int id, String name, String image, String shareurl) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.shareurl = shareurl;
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

    public String getShareurl() {
        return shareurl;
    }
}
