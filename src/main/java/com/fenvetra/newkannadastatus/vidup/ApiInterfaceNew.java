/*
 * Declares the multipart POST, relative to the client's base URL, carrying a JSON "postdata" part,
 * the video part and a thumbnail part.
 */
package com.fenvetra.newkannadastatus.vidup;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

public interface ApiInterfaceNew {

    @Multipart
    @POST("newvideoupload.php")
    Call<ResponseModel> vidUpload(@Part("postdata") RequestBody params, @Part MultipartBody.Part file, @Part MultipartBody.Part thumb);

}
