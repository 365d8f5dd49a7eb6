/*
 * Holds a set of app settings as plain mutable fields, six strings and one int, each with a getter
 * and setter; it is built either by the no-arg constructor plus setters or by the all-field
 * constructor, and nothing is validated.
 */
package com.fenvetra.newkannadastatus.pojo;

public class AppConfig {
   String image,poststring,sharestring,updatestring;
   String adimage,adurl;
   int update;

    public String getAdimage() {
        return adimage;
    }

    public void setAdimage(String adimage) {
        this.adimage = adimage;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoststring() {
        return poststring;
    }

    public void setPoststring(String poststring) {
        this.poststring = poststring;
    }

    public String getSharestring() {
        return sharestring;
    }

    public void setSharestring(String sharestring) {
        this.sharestring = sharestring;
    }

    public String getUpdatestring() {
        return updatestring;
    }

    public void setUpdatestring(String updatestring) {
        this.updatestring = updatestring;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }


    /**
     * Parameters come in a different order from the fields: update first, then image, poststring,
     * sharestring, updatestring, adimage, adurl, so positional callers must follow this order.
     */
    public AppConfig(int update, String image,String poststring,String sharestring,String updatestring,String adimage,String adurl){
        this.image=image;
        this.poststring=poststring;
        this.sharestring=sharestring;
        this.updatestring=updatestring;
        this.update = update;
        this.adimage = adimage;
        this.adurl = adurl;
    }
    /**
     * Leaves all six strings null and update 0 until setters run.
     */
    public AppConfig() {
    }
}
