package com.fenvetra.newkannadastatus.api;

import com.fenvetra.newkannadastatus.models.AllCat;
import com.fenvetra.newkannadastatus.models.AllMainStatus;
import com.fenvetra.newkannadastatus.models.AllVideo;
import com.fenvetra.newkannadastatus.models.HomeStatus;
import com.fenvetra.newkannadastatus.models.TrendCatStatus;
import com.fenvetra.newkannadastatus.models.TrendCatVideo;
import com.fenvetra.newkannadastatus.models.UserDetail;

import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.b_2;

public interface MovieService {
    @f(a = "newapp/status.php")
    b_2<AllMainStatus> getMainStatus(
            @t(a = "page") int page,@t(a = "lang") int language);

    @f(a = "newapp/userstatus.php")
    b_2<AllMainStatus> getUserStausAll(
            @t(a = "page") int page,@t(a = "uid") String uid);

    @f(a = "newapp/images.php")
    b_2<AllMainStatus> getMainImages(
            @t(a = "page") int page,@t(a = "lang") int language);

    @f(a = "newapp/catstatus.php")
    b_2<AllMainStatus> getCatStatus(
            @t(a = "page") int page, @t(a = "type") int type, @t(a = "cat") int cat,@t(a = "lang") int language);

    @f(a = "newapp/videonew.php")
    b_2<AllMainStatus> getVideo(
            @t(a = "page") int page,@t(a = "lang") int language);

    @f(a = "newapp/catvideo.php")
    b_2<AllMainStatus> getCatVideo(
            @t(a = "page") int page, @t(a = "cat") int cat,@t(a = "lang") int language);

    @f(a = "newapp/allcat.php")
    b_2<AllCat> getAllCat();

    @f(a = "newapp/updatecount.php")
    b_2<String> updateCount(
            @t(a = "id") int id,@t(a = "what") int what,@t(a = "count") int count);

    @f(a = "newapp/updatecount.php")
    b_2<String> updateVideoCount(
            @t(a = "id") int id,@t(a = "what") int what,@t(a = "count") int count);

    @f(a = "newapp/catvideo.php")
    b_2<AllVideo> getCatVideo(
            @t(a = "page") int page, @t(a = "type") int type, @t(a = "cat") int cat, @t(a = "lang") int language);

    @f(a = "newapp/homestatus.php")
    b_2<HomeStatus> getHomeStatus(@t(a = "lang") int language);

    @f(a = "newapp/trendcatstatus.php")
    b_2<TrendCatStatus> getTrendCatStatus(
            @t(a = "cat") int cat,@t(a = "type") int type,@t(a = "lang") int language);

    @f(a = "newapp/trendcatvideo.php")
    b_2<TrendCatVideo> getTrendCatVideo(
            @t(a = "cat") int cat,@t(a = "lang") int language);

    @f(a = "newapp/userdetail.php")
    b_2<UserDetail> userDetails(
            @t(a = "uid") String uid, @t(a = "current") int current);

}
