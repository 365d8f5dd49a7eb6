/*
 * Holds one status post, read from JSON or built in code: text, category and type ids, share and
 * like counters, a timestamp, author fields, optional image or video links, and fav, report and
 * saved flags. The fields are public and also have getters and setters, so both ways of access
 * read the same values. Each constructor fills a different subset of fields, and anything it
 * leaves out stays 0 or null. Every constructor except the no-arg one overwrites time with its
 * argument.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusReadNew {


    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("cat")
    public int cat;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("sharecount")
    public int sharecount;

    @Expose
    @SerializedName("likecount")
    public int likecount;

    /**
     * A non-zero default that stays when the JSON has no time key, because the no-arg constructor
     * runs this initializer.
     */
    @Expose
    @SerializedName("time")
    public long time = 1517037773000L;

    @Expose
    @SerializedName("uid")
    public String uid;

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
    @SerializedName("video")
    public String video;

    @Expose
    @SerializedName("vimage")
    public String vimage;

    @Expose
    @SerializedName("fav")
    public int fav;

    @Expose
    @SerializedName("report")
    public int report;

    @Expose
    @SerializedName("saved")
    public int saved;

    /**
     * Gives Gson a constructor to call, so the field initializers, including the time default,
     * apply to parsed objects.
     */
    public StatusReadNew(){}

    /**
     * Fills the author and image fields but leaves video, vimage and the fav, report and saved
     * flags at null or 0.
     */
    public StatusReadNew(int id, int cat, int type, String status, int sharecount, int likecount, long time, String uid, String name, String ustatus, String image) {
        this.id = id;
        this.cat = cat;
        this.type = type;
        this.status = status;
        this.sharecount = sharecount;
        this.likecount = likecount;
        this.time = time;
        this.uid = uid;
        this.name = name;
        this.ustatus = ustatus;
        this.image = image;
    }

    /**
     * The parameter order puts vimage before video, the reverse of the assignments below; swapping
     * the arguments at a call site would silently swap the two links.
     */
    public StatusReadNew(int id, int cat, int type, String status, int sharecount, int likecount, long time, String uid, String name, String ustatus, String image, String vimage, String video ) {
        this.id = id;
        this.cat = cat;
        this.type = type;
        this.status = status;
        this.sharecount = sharecount;
        this.likecount = likecount;
        this.time = time;
        this.uid = uid;
        this.name = name;
        this.ustatus = ustatus;
        this.image = image;
        this.video = video;
        this.vimage = vimage;
    }
    /**
     * Sets no counters, author or media fields, so sharecount and likecount stay 0 and uid, name,
     * ustatus, image, video and vimage stay null.
     */
    public StatusReadNew(String status, int id, int cat, int type,int fav,int report,int saved,long time) {
        this.status = status;
        this.id = id;
        this.cat = cat;
        this.type = type;
        this.fav = fav;
        this.report = report;
        this.saved = saved;
        this.time = time;

    }

    /**
     * Like the constructor above but without the fav, report and saved flags, which stay 0.
     */
    public StatusReadNew(String status, int id, int cat, int type,long time) {
        this.status = status;
        this.id = id;
        this.cat = cat;
        this.type = type;
        this.time = time;

    }

    /**
     * Takes no id, so id stays 0; for example, new StatusReadNew("hi", 3, 1, t) gives id 0, cat 3
     * and type 1.
     */
    public StatusReadNew(String status, int cat, int type, long time) {
        this.status = status;
        this.cat = cat;
        this.type = type;
        this.time = time;

    }

    /**
     * Leaves both id and type at 0.
     */
    public StatusReadNew(String status, int cat, long time) {
        this.status = status;
        this.cat = cat;
        this.time = time;

    }

    /**
     * These getters and setters mirror the public fields one to one and do no checks.
     */
    public String getVimage() {
        return vimage;
    }

    public void setVimage(String vimage) {
        this.vimage = vimage;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public int getSharecount() {
        return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getSaved() {
        return saved;
    }

    public void setSaved(int saved) {
        this.saved = saved;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
