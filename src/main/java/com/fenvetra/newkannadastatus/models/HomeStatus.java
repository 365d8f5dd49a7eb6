/*
 * Gson target for the home feed response: categories, languages, app config entries and four
 * StatusReadNew lists (latest, two trending-category sets and trending videos), each bound to its
 * JSON key through SerializedName. Every list starts empty, so a key missing from the JSON leaves
 * an empty list rather than null. An explicit JSON null, or a setter called with null, still
 * stores null.
 */
package com.fenvetra.newkannadastatus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvetra.newkannadastatus.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeStatus {
    @Expose
    @SerializedName("allcat")
    private List<Category> category = new ArrayList<>();

    @Expose
    @SerializedName("language")
    private List<Language> language = new ArrayList<>();

    @Expose
    @SerializedName("allconfig")
    private List<AppConfig> allconfig = new ArrayList<>();

    /**
     * The four status lists share the StatusReadNew element type; only their JSON keys tell them
     * apart.
     */
    @Expose
    @SerializedName("lateststatus")
    private List<StatusReadNew> lateststatus = new ArrayList<>();

    @Expose
    @SerializedName("trendcatone")
    private List<StatusReadNew> trendcatone = new ArrayList<>();

    @Expose
    @SerializedName("trendcattwo")
    private List<StatusReadNew> trendcattwo = new ArrayList<>();

    @Expose
    @SerializedName("trendvideostatus")
    private List<StatusReadNew> trendvideostatus = new ArrayList<>();

    /**
     * Getters return the stored list itself, so changes made by a caller show up here too.
     */
    public List<AppConfig> getAllconfig() {
        return allconfig;
    }

    public void setAllconfig(List<AppConfig> allconfig) {
        this.allconfig = allconfig;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public List<StatusReadNew> getLateststatus() {
        return lateststatus;
    }

    public void setLateststatus(List<StatusReadNew> lateststatus) {
        this.lateststatus = lateststatus;
    }

    public List<StatusReadNew> getTrendcatone() {
        return trendcatone;
    }

    public void setTrendcatone(List<StatusReadNew> trendcatone) {
        this.trendcatone = trendcatone;
    }

    public List<StatusReadNew> getTrendcattwo() {
        return trendcattwo;
    }

    public void setTrendcattwo(List<StatusReadNew> trendcattwo) {
        this.trendcattwo = trendcattwo;
    }

    public List<StatusReadNew> getTrendvideostatus() {
        return trendvideostatus;
    }

    public void setTrendvideostatus(List<StatusReadNew> trendvideostatus) {
        this.trendvideostatus = trendvideostatus;
    }

    public List<Language> getLanguage() {
        return language;
    }

    public void setLanguage(List<Language> language) {
        this.language = language;
    }
}
