/*
 * Describes one post as a mutable record of five int fields, a long timestamp and several strings,
 * most with a getter and setter. Five overloaded constructors each fill a different subset of
 * fields, so which fields stay null or 0 depends on the constructor used. postkey is set only by
 * the twelve-argument constructor or by setPostkey.
 */
package com.fenvetra.newkannadastatus.pojo;

public class PostRead {
    int cat, type,fav,report,saved;
    long timestamp;
    String uid,userstatus,message,image,userimage,username,color,pattern;
    String postkey;

    public String getPostkey() {
        return postkey;
    }

    public void setPostkey(String postkey) {
        this.postkey = postkey;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * The only constructor that takes timestamp first and the only one that sets postkey; after
     * timestamp the order is cat, type, fav, report, saved, postkey, uid, message, image, color,
     * pattern.
     */
    public PostRead(long timestamp, int cat, int type, int fav, int report, int saved, String postkey, String uid, String message, String image, String color, String pattern) {
        this.cat=cat;this.type=type;this.fav=fav;this.report=report;this.saved=saved;this.timestamp=timestamp;this.uid=uid;this.message=message;this.image=image;this.color=color;this.pattern=pattern;
        this.postkey = postkey;
    }

    /**
     * Leaves every field null or 0.
     */
    public PostRead() {
    }

    /**
     * Image-only variant: message, color, pattern and postkey stay null.
     */
    public PostRead(int cat, int type, int fav, int report, int saved,long timestamp,String uid,String image) {
        this.cat=cat;this.type=type;this.fav=fav;this.report=report;this.saved=saved;this.timestamp=timestamp;this.uid=uid;this.image=image;
    }
    /**
     * Text variant without an image: image and postkey stay null.
     */
    public PostRead(int cat, int type, int fav, int report, int saved,long timestamp,String uid,String message,String color,String pattern) {
        this.cat=cat;this.type=type;this.fav=fav;this.report=report;this.saved=saved;this.timestamp=timestamp;this.uid=uid;this.message=message;this.color=color;this.pattern=pattern;
    }
    /**
     * Differs from the ten-argument form only by image, placed between message and color; since
     * all four are Strings, a swapped argument still compiles.
     */
    public PostRead(int cat, int type, int fav, int report, int saved,long timestamp,String uid,String message,String image,String color,String pattern) {
        this.cat=cat;this.type=type;this.fav=fav;this.report=report;this.saved=saved;this.timestamp=timestamp;this.uid=uid;this.message=message;this.image=image;this.color=color;this.pattern=pattern;
    }

}
