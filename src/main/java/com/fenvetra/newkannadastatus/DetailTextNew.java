/*
 * Shows one text post passed in as JSON, over a randomly chosen colour and tiled pattern, with
 * copy, share, WhatsApp-share, like and report actions, plus a horizontal strip of related posts.
 * onCreate depends on initView running first, because initView binds the views, the database
 * helper and the two Retrofit services that everything later uses. The post's category name, image
 * and share URL come from the local database, but a post with a uid uses its own name and image
 * instead. Likes and shares change counts on the in-memory statusRead and push the new totals
 * through updateCount. loadHomeData fetches related posts, and latestRecycle fills the strip with
 * them once the callback delivers a body.
 */
package com.fenvetra.newkannadastatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheetOverlay;
import com.fenvetra.newkannadastatus.adapter.HomeFestivalAdapter;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.models.TrendCatStatus;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.NewLikeManager;
import com.fenvetra.newkannadastatus.utils.ShareUtil;
import com.fenvetra.newkannadastatus.utils.TimeAgo;
import com.fenvetra.newkannadastatus.utils.UserStatus;
import com.varunest.sparkbutton.SparkButton;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

/**
 * Started with a "myjson" extra holding one StatusReadNew as JSON and an optional "from" int, and
 * onCreate reads both; the related-posts strip starts further copies of this activity the same
 * way.
 */
public class DetailTextNew extends AppCompatActivity
{

    TextView userName, userStatus, cattitle, postlike, postshare,postTime;
    ImageView profileView,report;
    TextView status,catseemore;
    LinearLayout patterns, colors;
    LinearLayout mainview;
    /**
     * Random indices into mThumbIds and pattrens, picked once in onCreate, so the backdrop stays
     * fixed until the activity is recreated.
     */
    int col, pat;

    RecyclerView recyclerView;

    HomeFestivalAdapter adapterfestival;
    /**
     * catname and catimage start as the category's values from the database and are replaced by
     * the poster's name and image for posts with a uid; catshare starts empty and stays empty if
     * the share URL lookup throws.
     */
    String image, ustatus, catname, catshare = "";
    private MovieService movieService;
    DataBaseHelper dataBaseHelper;
    int cat;
    InterstitialAd interstitial;
    String catimage;
    Intent intent;
    SparkButton animationView, whatsAnimView, shareAnimView, favAnimView;
    StatusReadNew statusRead;
    long timestamp;
    String postKey;

    CardView trend;
    FloatingActionButton fab;
    private MovieService cachedmovieservice;
    /**
     * from is read from the intent: only the value 1 changes what back does, and posts opened from
     * the strip pass 10.
     */
    int id, from;
    /**
     * Fifteen colour resources matching onCreate's nextInt(15), which yields 0 to 14, so adding a
     * colour also means raising that bound.
     */
    private Integer[] mThumbIds =
            {
                    R.color.fbutton_color_turquoise,
                    R.color.fbutton_color_pomegranate,
                    R.color.fbutton_color_green_sea,
                    R.color.fbutton_color_alizarin,
                    R.color.fbutton_color_emerald,
                    R.color.fbutton_color_pumpkin,
                    R.color.fbutton_color_nephritis,
                    R.color.fbutton_color_carrot,
                    R.color.fbutton_color_peter_river,
                    R.color.fbutton_color_sun_flower,
                    R.color.fbutton_color_belize_hole,
                    R.color.fbutton_color_orange,
                    R.color.fbutton_color_amethyst,
                    R.color.fbutton_color_wisteria,
                    R.color.fbutton_color_wet_asphalt,
            };
    /**
     * Eleven tile drawables matching nextInt(11); the array length and that bound must change
     * together.
     */
    private Integer[] pattrens =
            {
                    R.drawable.balloons,
                    R.drawable.box,
                    R.drawable.brush,
                    R.drawable.brush2,
                    R.drawable.cross,
                    R.drawable.dust,
                    R.drawable.heartfilter,
                    R.drawable.joke,
                    R.drawable.masti,
                    R.drawable.phool,
                    R.drawable.pyaar,
            };
    /**
     * Related posts from the last successful fetch; the strip's click handler indexes into this
     * list, so it must hold the same items the adapter was given.
     */
    List<StatusReadNew> latastList = new ArrayList<>();
    private RetrofitManager retrofitManager;
    SimpleArcLoader arcProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_text_new);
        intent = getIntent();

        // Must run before anything below, since every view field, the database helper and both
        // Retrofit services are created there.
        initView();

        AdView adView = (AdView) findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The banner requests G-rated content through the AdMob extras bundle and only becomes
        // visible once onAdLoaded fires.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequests = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequests);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // Created and loaded in onCreate but shown only through displayInterstitial, which checks
        // isLoaded first.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));

        Random random = new Random();
        col = random.nextInt(15);
        pat = random.nextInt(11);
        // Example: col 3 and pat 0 put the alizarin colour under the balloons drawable, tiled in
        // both directions by REPEAT.
        Bitmap bitmap = BitmapFactory.decodeResource( getResources(), pattrens[pat]);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        patterns.setBackgroundDrawable(drawable);
        colors.setBackgroundColor(ContextCompat.getColor(this, mThumbIds[col]));
        // Captures the colours layout at its current size and hands the bitmap and catshare to the
        // bottom sheet; the layout must already be measured, because createBitmap rejects a zero
        // width or height.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                fab.setVisibility(View.GONE);
                colors.setDrawingCacheEnabled(true);
                Bitmap bitmap = loadBitmapFromView(colors, colors.getWidth(), colors.getHeight());
                shareImage(bitmap, catshare);
                fab.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequest);

        from = intent.getIntExtra("from",0);

        Gson gson = new Gson();
        statusRead = gson.fromJson(intent.getStringExtra("myjson"), StatusReadNew.class);
        // Labels are the count, a space, then the localized word, for example 12 followed by the
        // share string.
        postlike.setText(statusRead.getLikecount()+" "+getResources().getString(R.string.likestring));
        postshare.setText(statusRead.getSharecount()+" "+getResources().getString(R.string.sharestring));
        // A database failure surfaces as SQLException and is only logged, leaving catname and
        // catimage null unless the uid branch below replaces them.
        try {
            catname = dataBaseHelper.getCatName(statusRead.getCat());
            catimage = dataBaseHelper.getCatImage(statusRead.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        postTime.setVisibility(View.GONE);
        // A non-empty uid marks a user post: the relative time moves to postTime and userStatus
        // shows the user's status line; otherwise postTime stays hidden and userStatus holds the
        // relative time.
        if (statusRead.getUid()!=null && !statusRead.getUid().isEmpty() && !statusRead.getUid().equals(""))
        {
            catname = statusRead.getName();
            catimage = statusRead.getImage();
            postTime.setText(""+ TimeAgo.getTimeAgo(statusRead.getTime()));

            postTime.setVisibility(View.VISIBLE);
            userStatus.setText(""+statusRead.getUstatus());
        }else{

            userStatus.setText(""+TimeAgo.getTimeAgo(statusRead.getTime()));
        }

        userName.setText(catname);
        status.setText(statusRead.getStatus());
        status.setMovementMethod(new ScrollingMovementMethod());
        // Liked state is read from NewLikeManager by post id, not from the fav field in the JSON.
        if (NewLikeManager.getLike(this, statusRead.getId())) {
            favAnimView.setChecked(true);
        }

        try {
            catshare = dataBaseHelper.getCatShareUrl(statusRead.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This button, bound to likeView, copies the status text together with the share URL and
        // changes no count.
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationView.playAnimation();
                animationView.setChecked(true);

                ShareUtil.copyText(statusRead.getStatus(), DetailTextNew.this,catshare);

            }
        });
        // Bumps the share count locally, updates the label and sends the total with type 0 before
        // ShareUtil.shareText is called, so the count rises however the share ends.
        shareAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                shareAnimView.playAnimation();
                shareAnimView.setChecked(true);
                int newcount = statusRead.getSharecount()+1;

                statusRead.setSharecount(newcount);
                postshare.setText(newcount+" "+getResources().getString(R.string.sharestring));
                updateCount(statusRead.getId(),0,newcount);

                ShareUtil.shareText(statusRead.getStatus(), DetailTextNew.this, catshare);
            }
        });

        // Same count update as the general share, but this button is not left checked.
        whatsAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsAnimView.playAnimation();

                int newcount = statusRead.getSharecount()+1;

                statusRead.setSharecount(newcount);
                postshare.setText(newcount+" "+getResources().getString(R.string.sharestring));
                updateCount(statusRead.getId(),0,newcount);

                ShareUtil.shareTextWhatsapp(statusRead.getStatus(), DetailTextNew.this, catshare);
            }
        });
        // Toggles against the stored like state. For example, 5 likes and not liked gives 6, the
        // label "6" plus the like word, updateCount(id, 1, 6) and a stored true; a second tap goes
        // back to 5 and false.
        favAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewLikeManager.getLike(DetailTextNew.this, statusRead.getId())) {
                    int newcount = statusRead.getLikecount()-1;

                    statusRead.setLikecount(newcount);
                    postlike.setText(newcount+" "+getResources().getString(R.string.likestring));
                    updateCount(statusRead.getId(),1,newcount);


                    favAnimView.setChecked(false);
                    statusRead.setFav(0);
                    NewLikeManager.setLike(statusRead.getId(), false, DetailTextNew.this);
                } else {

                    int newcount = statusRead.getLikecount()+1;

                    statusRead.setLikecount(newcount);
                    postlike.setText(newcount+" "+getResources().getString(R.string.likestring));
                    updateCount(statusRead.getId(),1,newcount);


                    favAnimView.playAnimation();
                    favAnimView.setChecked(true);
                    statusRead.setFav(1);
                    NewLikeManager.setLike(statusRead.getId(), true, DetailTextNew.this);
                }
            }
        });


        // The same placeholder shows while loading and on error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(false)
                .error(R.drawable.placeholder)
                .priority( Priority.HIGH);

        GlideImageLoader imageLoader = new GlideImageLoader( profileView);
        imageLoader.loadSimple(catimage, options);

        // Fetches related posts for this post's category and type; the strip fills asynchronously
        // after onCreate returns.
        loadHomeData(statusRead.getCat(),statusRead.getType());
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateReport(statusRead.getId());
            }
        });


    }
    /**
     * Opens a confirm dialog. Only the confirm button sends type 2 with count 1 for the post id,
     * and its toast shows whether or not updateCount actually sent a request.
     */
    public void updateReport(final int postid)
    {
        final Dialog dialog = new Dialog(DetailTextNew.this);
        dialog.setContentView(R.layout.report_dialog);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);


        LinearLayout cancelBtn = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout signupButton = (LinearLayout) dialog.findViewById(R.id.signup_button);

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        signupButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                dialog.dismiss();
                updateCount(postid,2,1);
                Toast.makeText(DetailTextNew.this, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }

    /**
     * Draws the view's current state into a new ARGB_8888 bitmap of the given size; anything
     * outside width by height is clipped.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }
    /**
     * A new sheet is created on each call and shown under the tag "BottomSheet Fragment".
     */
    public void shareImage(Bitmap bitmap, String share) {

        FragmentModalBottomSheetOverlay bottomSheetDialogFragment = new FragmentModalBottomSheetOverlay ();
        Bundle bundle = new Bundle();
        // The sheet takes the bitmap from its arguments and leaves it out of the saved state.
        bundle.putParcelable("bitmap", bitmap);
        bundle.putString("share",share);
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "BottomSheet Fragment");

    }
    /**
     * Does nothing when the ad has not finished loading, so callers need no check of their own.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * super runs first and finishes this screen; when it was opened with from 1, MainActivity is
     * started again with its adshow flag set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(from==1)
        {
            MainActivity.adshow=true;
            startActivity(new Intent(DetailTextNew.this, MainActivity.class));
        }
    }

    public void initView() {
        dataBaseHelper = new DataBaseHelper(DetailTextNew.this);
        userName = (TextView) findViewById(R.id.profile_title);
        userStatus = (TextView) findViewById(R.id.profile_status);
        postlike = (TextView) findViewById(R.id.post_like);
        postshare = (TextView) findViewById(R.id.post_share);
        postTime = (TextView) findViewById(R.id.post_time);
        cattitle = (TextView) findViewById(R.id.cattitle);
        catseemore = (TextView) findViewById(R.id.catseemore);
        profileView = (ImageView) findViewById(R.id.profile_image);
        status = (TextView) findViewById(R.id.posttext);
        mainview=(LinearLayout)findViewById(R.id.mainview);
        patterns = (LinearLayout) findViewById(R.id.in);
        colors = (LinearLayout) findViewById(R.id.up);
        animationView = (SparkButton) findViewById(R.id.likeView);
        whatsAnimView = (SparkButton) findViewById(R.id.shareWhatsView);
        shareAnimView = (SparkButton) findViewById(R.id.shareView);
        favAnimView = (SparkButton) findViewById(R.id.favView);
        recyclerView = (RecyclerView) findViewById(R.id.cat_recycler);

        fab = (FloatingActionButton) findViewById(R.id.shareasimage);
        // Two MovieService instances come from separate RetrofitManager objects, one live and one
        // cached, and loadHomeData chooses between them by connectivity.
        movieService = new RetrofitManager(this).getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(this).getCachedRetrofit().create(MovieService.class);

        arcProgressBar = (SimpleArcLoader) findViewById(R.id.progress_bar);

        trend = (CardView) findViewById(R.id.trendcard);
        report = (ImageView) findViewById(R.id.card_option_button);

    }

    /**
     * Returns true whenever an active network exists, without asking whether it is connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Both call builders send the category id, the type and the language from UserStatus; they
     * differ only in which client makes the request.
     */
    private retrofit2.Call<TrendCatStatus> callTopRatedMoviesApi(int id,int type) {
        return movieService.getTrendCatStatus(
                id,type,UserStatus.getLang(this));
    }
    private retrofit2.Call<TrendCatStatus> callTopRatedMoviesApiCached(int id,int type) {
        return cachedmovieservice.getTrendCatStatus(
                id,type,UserStatus.getLang(this));
    }
    /**
     * Returns -1 to mark a missing body, otherwise the result count; an empty list gives 0, which
     * passes the caller's check and shows an empty strip.
     */
    private int fetchTotalPosts(Response<TrendCatStatus> response) {
        TrendCatStatus trendCatStatus = response.body();
        if (trendCatStatus==null)
        {
            return -1;
        }
        else {

            return trendCatStatus.getResults().size();
        }
    }
    /**
     * Called only after fetchTotalPosts returned something other than -1, so the body here is
     * non-null.
     */
    private List<StatusReadNew> fetchLatest(Response<TrendCatStatus> response) {
        TrendCatStatus trendCatStatus = response.body();
        List<StatusReadNew> movies = trendCatStatus.getResults();
        return movies;
    }
    private void loadHomeData(int id,int type) {
        // Online it uses the live client and shows the spinner. Offline it tries the cached client
        // with no spinner. A failure hides the spinner; on an empty body it stays visible. Either
        // way the trend card stays hidden.
        if (isNetworkConnected()) {


            arcProgressBar.setVisibility(View.VISIBLE);
            retrofit2.Call<TrendCatStatus> call = callTopRatedMoviesApi(id,type);
            call.enqueue(new retrofit2.Callback<TrendCatStatus>() {
                @Override
                public void onResponse(retrofit2.Call<TrendCatStatus> call, Response<TrendCatStatus> response) {

                    if (fetchTotalPosts(response)!=-1) {
                        // latastList is replaced before latestRecycle runs so that the click
                        // handler reads the same items the adapter receives.
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }

                }
                @Override
                public void onFailure(retrofit2.Call<TrendCatStatus> call, Throwable t) {
                    t.printStackTrace();
                    arcProgressBar.setVisibility(View.GONE);

                }
            });
        } else {
            retrofit2.Call<TrendCatStatus> call = callTopRatedMoviesApiCached(id,type);
            call.enqueue(new retrofit2.Callback<TrendCatStatus>() {
                @Override
                public void onResponse(retrofit2.Call<TrendCatStatus> call, Response<TrendCatStatus> response) {
                    if (fetchTotalPosts(response)!=-1) {

                        latastList = fetchLatest(response);
                        latestRecycle();
                    }

                }
                @Override
                public void onFailure(retrofit2.Call<TrendCatStatus> call, Throwable t) {
                    // Offline the spinner was never shown, so a failure here only logs.
                    t.printStackTrace();

                }
            });

        }


    }
    /**
     * Runs once per successful fetch; each call builds a new adapter and adds another touch
     * listener to the recycler.
     */
    public void latestRecycle() {

        arcProgressBar.setVisibility(View.GONE);

        // Blocking descendant focus while the card turns visible keeps its children from taking
        // focus at that moment; focus is then allowed again.
        trend.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        trend.setVisibility(View.VISIBLE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        adapterfestival = new HomeFestivalAdapter(this, true);

        // The strip title uses catname, which for a user post is the poster's name.
        cattitle.setText(catname);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterfestival);

        adapterfestival.addAll(latastList);

        // Tapping an item opens another copy of this activity for that post with from 10, so going
        // back from it does not restart MainActivity.
        recyclerView.addOnItemTouchListener(new HomeFestivalAdapter.RecyclerTouchListener(this, recyclerView, new HomeFestivalAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i = new Intent(DetailTextNew.this, DetailTextNew.class);
                Gson gson = new Gson();
                String json = gson.toJson(latastList.get(position));
                i.putExtra("from", 10 );
                i.putExtra("myjson", json);
                startActivity(i);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // See-more opens CatPostNew for this post's category with index 2.
        catseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DetailTextNew.this, CatPostNew.class);
                i.putExtra("cat",statusRead.getCat());
                i.putExtra("index",2);
                startActivity(i);

            }
        });

    }

    private retrofit2.Call<String> callUpdateCount(int id,int type,int count) {
        return movieService.updateCount(
                id,type,count);
    }
    /**
     * Sends the new total only when UserStatus reports a connection, and both callbacks are empty.
     * After an offline or failed call, the local count and the server's count can therefore
     * differ.
     */
    private void updateCount( int id,int type,int count)
    {
        if (UserStatus.isNetworkConnected(this)) {

            retrofit2.Call<String> call = callUpdateCount(id,type, count);
            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {

                }
                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {

                }
            });
        }
    }



}
