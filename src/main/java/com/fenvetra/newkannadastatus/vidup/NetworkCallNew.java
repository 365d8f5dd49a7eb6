/*
 * Uploads a video with a thumbnail and JSON metadata, then reports the outcome through EventBus
 * rather than a return value. The thumbnail is taken from the video and written to the cache
 * directory, and the video is wrapped in ProgressRequestBody so the listener gets upload progress.
 * The metadata is serialized by Gson and sent with both files in one asynchronous call. Every
 * outcome posts an EventModel tagged "response", so callers must be subscribed to the default
 * EventBus to learn the result.
 */
package com.fenvetra.newkannadastatus.vidup;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCallNew {


    public static void VideoUploadNew(String uploadedFileUri, PostDataVideoNew postData, final Context context, final ProgressRequestBody.UploadCallbacks listener) {
        ApiInterfaceNew apiInterface = RetrofitApiClientNew.getClient().create(ApiInterfaceNew.class);

        File file = new File(uploadedFileUri);
        // Thumbnail is written to the cache dir and uploaded alongside the video
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        // The millisecond timestamp gives each upload its own thumbnail name in the cache
        // directory.
        File thumbFile = new File(context.getCacheDir(),new Date().getTime()+"_th.png");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile));
            // JPEG data is written even though the file name ends in .png; quality 100 is the
            // maximum. A video whose frame cannot be read goes with an empty thumbnail.
            if (bmThumbnail != null) bmThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        // Streams the video through the listener, so the caller's progress callbacks fire as bytes
        // are written.
        ProgressRequestBody requestFile = new ProgressRequestBody(file, listener);

        // The part names "uploaded_file" and "uploaded_file_thum" are the field names the server
        // reads, so they must not change.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestFile);

        RequestBody requestThumbFile = RequestBody.create(MediaType.parse("image"),thumbFile);
        MultipartBody.Part body1 = MultipartBody.Part.createFormData("uploaded_file_thum",thumbFile.getName(),requestThumbFile);


        // Gson uses the @SerializedName keys of PostDataVideoNew, producing an object with type,
        // cat, option and username.
        String strPostData = new Gson().toJson(postData);

        RequestBody strRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strPostData);

        Call<ResponseModel> call = apiInterface.vidUpload(strRequestBody, body, body1);
        // enqueue returns at once; one of the two callbacks below runs later.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // The thumbnail has been sent, so its cache file goes.
                thumbFile.delete();
                // Retrofit gives a null body for non-2xx responses or an empty reply, which leads
                // to the fixed "ResponseModel is NULL" message.
                ResponseModel responseModel = response.body();
                if (responseModel != null) {
                    EventBus.getDefault().post(new EventModel("response",responseModel.getMessage()));
                    Logger.d("Response code "+response.code()+" Response Message: "+responseModel.getMessage());
                } else {
                    EventBus.getDefault().post(new EventModel("response","ResponseModel is NULL"));
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // The cache file is also removed on failure, and the throwable's message, which
                // may be null, is posted as the result.
                thumbFile.delete();
                EventBus.getDefault().post(new EventModel("response",t.getMessage()));
            }
        });

    }
}
