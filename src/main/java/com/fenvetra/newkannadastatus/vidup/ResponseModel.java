/*
 * Receives the server's JSON reply to an upload, and its message is what NetworkCallNew posts on
 * EventBus. Keys missing from the JSON leave success false and message null.
 */
package com.fenvetra.newkannadastatus.vidup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResponseModel implements Parcelable {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success is written first, so CREATOR must read it first.
        dest.writeValue(success);
        dest.writeValue(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResponseModel> CREATOR = new Parcelable.Creator<ResponseModel>() {
        @Override
        public ResponseModel createFromParcel(Parcel in) {
            ResponseModel object = new ResponseModel();
            // Unboxes the Boolean that writeValue stored for success.
            object.success = (boolean) in.readValue((boolean.class.getClassLoader()));
            object.message = (String) in.readValue((String.class.getClassLoader()));
            return object;
        }

        @Override
        public ResponseModel[] newArray(int size) {
            return new ResponseModel[size];
        }
    };
}
