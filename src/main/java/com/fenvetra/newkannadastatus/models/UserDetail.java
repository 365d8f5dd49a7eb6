/*
 * Gson target for one user's profile: name, status text and image link, plus total post, like and
 * share counts bound from their snake_case JSON keys. When a key is missing, the counts default to
 * 0 and the strings to null.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail {

    /**
     * The fields are package-private, so code in the models package can read them directly as well
     * as through the getters.
     */
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("ustatus")
    String ustatus;

    @Expose
    @SerializedName("image")
    String image;

    /**
     * The getter and setter names keep the underscores of these fields, for example getTotal_posts
     * and setTotal_like.
     */
    @Expose
    @SerializedName("total_posts")
    int total_posts;

    @Expose
    @SerializedName("total_like")
    int total_like;

    @Expose
    @SerializedName("total_share")
    int total_share;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUstatus() {
        return ustatus;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTotal_posts() {
        return total_posts;
    }

    public void setTotal_posts(int total_posts) {
        this.total_posts = total_posts;
    }

    public int getTotal_like() {
        return total_like;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public int getTotal_share() {
        return total_share;
    }

    public void setTotal_share(int total_share) {
        this.total_share = total_share;
    }
}
