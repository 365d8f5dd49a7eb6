/*
 * Carries one status entry as a record whose fields are public and also reachable through getters
 * and setters. Four constructors with arguments fill shrinking subsets of fields, and whatever
 * they omit keeps its default, 0 for ints.
 */
package com.fenvetra.newkannadastatus.pojo;

public class StatusRead {
    public String status;
    public int fav,report,saved;
    public int id,cat,type;
    /**
     * Starts at a fixed non-zero value instead of 0, so an object built with the no-arg
     * constructor or by setters alone reports this time unless setTime changes it; every other
     * constructor replaces it.
     */
    public long time = 1517037773000L;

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

    public StatusRead(){
    }

    public StatusRead(String status,int id, int cat, int type,int fav, int report, int saved,long time) {
        this.status=status;this.id=id;this.cat=cat;this.type=type;this.fav=fav;this.report=report;this.saved=saved;this.time=time;
    }

    /**
     * fav, report and saved stay 0.
     */
    public StatusRead(String status, int id, int cat, int type, long time) {
        this.status = status;this.id=id;this.cat=cat;this.type=type;this.time=time;
    }

    /**
     * id and the three counters stay 0.
     */
    public StatusRead(String status, int cat,int type, long time) {
        this.status = status;
        this.cat = cat;
        this.type = type;
        this.time = time;
    }

    /**
     * id and type stay 0 along with the three counters.
     */
    public StatusRead(String status, int cat,long time) {
        this.status = status;
        this.cat = cat;
        this.time = time;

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
