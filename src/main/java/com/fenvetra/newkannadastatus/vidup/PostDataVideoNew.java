/*
 * Holds the upload metadata (type, category, option, username) that NetworkCallNew turns into the
 * JSON "postdata" part through Gson's @SerializedName keys. It also carries Parcel read and write
 * methods and a CREATOR that rebuild an instance field by field. The no-argument constructor is
 * the one CREATOR uses before filling fields directly.
 */
package com.fenvetra.newkannadastatus.vidup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostDataVideoNew {
    @SerializedName("type")
    int type;

    @SerializedName("cat")
    int cat;

    @SerializedName("option")
    int option;

    @SerializedName("username")
    String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public PostDataVideoNew() {
    }

    public PostDataVideoNew(int type, int cat, int option, String username) {
        this.type = type;
        this.cat = cat;
        this.option = option;
        this.username = username;
    }

    /**
     * writeValue boxes each int and tags it with its type, and username may be null. CREATOR must
     * read the values back in exactly this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(cat);
        dest.writeValue(option);
        dest.writeValue(username);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each int is read back as a boxed Integer and cast to int; username comes back null if null
     * was written.
     */
    public static final Parcelable.Creator<PostDataVideoNew> CREATOR = new Parcelable.Creator<PostDataVideoNew>() {
        @Override
        public PostDataVideoNew createFromParcel(Parcel in) {
            PostDataVideoNew object = new PostDataVideoNew();
            // Reads in the write order: type, cat, option, username.
            object.type = (int) in.readValue((int.class.getClassLoader()));
            object.cat = (int) in.readValue((int.class.getClassLoader()));
            object.option = (int) in.readValue((int.class.getClassLoader()));
            object.username = (String) in.readValue((String.class.getClassLoader()));
            return object;
        }

        @Override
        public PostDataVideoNew[] newArray(int size) {
            return new PostDataVideoNew[size];
        }
    };

}
