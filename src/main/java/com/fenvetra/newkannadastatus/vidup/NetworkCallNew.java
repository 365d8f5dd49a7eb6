package com.fenvetra.newkannadastatus.vidup;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.google.gson.f;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.ab;
import okhttp3.v;
import okhttp3.w;

import org.greenrobot.eventbus.c_2;

import retrofit2.b_2;
import retrofit2.d_2;
import retrofit2.l;

public class NetworkCallNew {


    /**
     * Uploads the video and a thumbnail in one request; the outcome is posted on the event bus as
     * an EventModel named "response", never returned.
     */
    public static void VideoUploadNew(String uploadedFileUri, PostDataVideoNew postData, final Context context, final ProgressRequestBody.UploadCallbacks listener) {
        ApiInterfaceNew emp = RetrofitApiClientNew.getClient().a(ApiInterfaceNew.class);

        File file = new File(uploadedFileUri);
        // Thumbnail is written to the cache dir and uploaded alongside the video
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), 1);
        // A millisecond timestamp in the name keeps thumbnails from separate uploads from
        // overwriting each other.
        File thumbFile = new File(context.getCacheDir(),new Date().getTime()+"_th.png");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile));
            // JPEG data is written even though the file name ends in .png; quality 100 is the
            // maximum.
            bmThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        // Wrapping the video body lets the listener receive upload progress.
        ProgressRequestBody requestFile = new ProgressRequestBody(file, listener);

        w.b_2 body = w.b_2.a("uploaded_file", file.getName(), requestFile);

        ab requestThumbFile = ab.create(v.a("image"),thumbFile);
        w.b_2 body1 = w.b_2.a("uploaded_file_thum",thumbFile.getName(),requestThumbFile);


        // The post data goes out as a JSON string in the "postdata" part.
        String strPostData = new f().a(postData);

        ab strRequestBody = ab.create(v.a("application/json; charset=utf-8"), strPostData);

        b_2<ResponseModel> response = emp.vidUpload(strRequestBody, body, body1);
        response.a(new d_2<ResponseModel>() {
            @Override
            public void onResponse(b_2<ResponseModel> call, l<ResponseModel> response) {
                ResponseModel responseModel = response.b();
                // The body is null for non-success HTTP codes or an empty body, and that case is
                // reported as a fixed message.
                if (responseModel != null) {
                    c_2.a().c(new EventModel("response",responseModel.getMessage()));
                    com.b.a.b_2.a("Response code "+response.a()+" Response Message: "+responseModel.getMessage());
                } else {
                    c_2.a().c(new EventModel("response","ResponseModel is NULL"));
                }

            }

            @Override
            public void onFailure(b_2<ResponseModel> call, Throwable t) {
                // Network errors and timeouts arrive here; the exception message may be null.
                c_2.a().c(new EventModel("response",t.getMessage()));
            }
        });

    }
}
