package com.fenvetra.newkannadastatus.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class UserDetail {

    @a_2
    @c_2(a = "name")
    String name;

    @a_2
    @c_2(a = "ustatus")
    String ustatus;

    @a_2
    @c_2(a = "image")
    String image;

    @a_2
    @c_2(a = "total_posts")
    int total_posts;

    @a_2
    @c_2(a = "total_like")
    int total_like;

    @a_2
    @c_2(a = "total_share")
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
