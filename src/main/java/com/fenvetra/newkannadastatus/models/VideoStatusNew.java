/*
 * Holds a video post's fields under the JSON keys the server uses, filled either through the
 * all-argument constructor or by Gson. Only the category and the image have getters; the other
 * fields are read directly.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video post from a push message. It is handed to DetailVideoNew as JSON and read there as
 * StatusReadNew, so the keys are the same.
 */
public class VideoStatusNew {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("cat")
    public int cat;

    @Expose
    @SerializedName("video")
    public String video;

    /**
     * A separate key from "image"; getImage never returns this value.
     */
    @Expose
    @SerializedName("vimage")
    public String vimage;

    @Expose
    @SerializedName("sharecount")
    public int sharecount;

    @Expose
    @SerializedName("likecount")
    public int likecount;

    /**
     * The time is kept exactly as the string the server sends and is not parsed into a date here.
     */
    @Expose
    @SerializedName("time")
    public String time;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("ustatus")
    public String ustatus;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * Takes all twelve values in the order the fields are declared; nothing is checked or
     * converted.
     */
    public VideoStatusNew(int id, int type, int cat, String video, String vimage, int sharecount, int likecount, String time, String name, String ustatus, String image, String uid) {
        this.id = id;
        this.type = type;
        this.cat = cat;
        this.video = video;
        this.vimage = vimage;
        this.sharecount = sharecount;
        this.likecount = likecount;
        this.time = time;
        this.name = name;
        this.ustatus = ustatus;
        this.image = image;
        this.uid = uid;
    }

    /**
     * The same "cat" value that the feed pages filter on through their "cat" argument.
     */
    public int getCat() {
        return cat;
    }

    /**
     * Returns the "image" value, not "vimage".
     */
    public String getImage() {
        return image;
    }
}
