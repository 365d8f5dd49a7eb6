/*
 * Declares the Retrofit GET endpoints for paged status, image and video lists, categories, home
 * and trending feeds and user details, plus a counter update call. Each method returns a Call that
 * has not run yet, and its path resolves against the base URL of the Retrofit that creates the
 * service.
 */
package com.fenvetra.newkannadastatus.api;

import com.fenvetra.newkannadastatus.models.AllCat;
import com.fenvetra.newkannadastatus.models.AllMainStatus;
import com.fenvetra.newkannadastatus.models.AllVideo;
import com.fenvetra.newkannadastatus.models.HomeStatus;
import com.fenvetra.newkannadastatus.models.TrendCatStatus;
import com.fenvetra.newkannadastatus.models.TrendCatVideo;
import com.fenvetra.newkannadastatus.models.UserDetail;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface MovieService {
    /**
     * page and lang are sent as query values, so getMainStatus(2, 1) requests
     * newapp/status.php?page=2&lang=1.
     */
    @GET("newapp/status.php")
    Call<AllMainStatus> getMainStatus(
            @Query("page") int page,@Query("lang") int language);

    @GET("newapp/userstatus.php")
    Call<AllMainStatus> getUserStausAll(
            @Query("page") int page,@Query("uid") String uid);

    @GET("newapp/images.php")
    Call<AllMainStatus> getMainImages(
            @Query("page") int page,@Query("lang") int language);

    @GET("newapp/catstatus.php")
    Call<AllMainStatus> getCatStatus(
            @Query("page") int page, @Query("type") int type, @Query("cat") int cat,@Query("lang") int language);

    @GET("newapp/videonew.php")
    Call<AllMainStatus> getVideo(
            @Query("page") int page,@Query("lang") int language);

    @GET("newapp/catvideo.php")
    Call<AllMainStatus> getCatVideo(
            @Query("page") int page, @Query("cat") int cat,@Query("lang") int language);

    @GET("newapp/allcat.php")
    Call<AllCat> getAllCat();

    @GET("newapp/updatecount.php")
    Call<String> updateCount(
            @Query("id") int id,@Query("what") int what,@Query("count") int count);

    /**
     * Same path and parameters as updateCount, so for equal arguments the two send identical
     * requests.
     */
    @GET("newapp/updatecount.php")
    Call<String> updateVideoCount(
            @Query("id") int id,@Query("what") int what,@Query("count") int count);

    /**
     * Overloads getCatVideo with an extra type argument; a call with four ints picks this one,
     * which reads the same path into AllVideo instead of AllMainStatus.
     */
    @GET("newapp/catvideo.php")
    Call<AllVideo> getCatVideo(
            @Query("page") int page, @Query("type") int type, @Query("cat") int cat, @Query("lang") int language);

    /**
     * Takes only a language and parses the combined home feed into HomeStatus.
     */
    @GET("newapp/homestatus.php")
    Call<HomeStatus> getHomeStatus(@Query("lang") int language);

    @GET("newapp/trendcatstatus.php")
    Call<TrendCatStatus> getTrendCatStatus(
            @Query("cat") int cat,@Query("type") int type,@Query("lang") int language);

    @GET("newapp/trendcatvideo.php")
    Call<TrendCatVideo> getTrendCatVideo(
            @Query("cat") int cat,@Query("lang") int language);

    /**
     * uid goes out as a string query value, while current is an int.
     */
    @GET("newapp/userdetail.php")
    Call<UserDetail> userDetails(
            @Query("uid") String uid, @Query("current") int current);

}
