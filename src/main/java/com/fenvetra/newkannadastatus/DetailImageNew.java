/*
 * Shows one status image passed in as JSON, with its poster or category name, like and share
 * counts, and a horizontal row of related posts fetched from the server. onCreate parses the
 * "myjson" extra into a StatusReadNew and fills the header from the local category database or
 * from the post itself. It then wires the save, share, WhatsApp and like buttons, and loads
 * related posts through the live or the cached Retrofit service depending on connectivity. Each
 * save, share or like changes the in-memory count and its label, then sends the new total to the
 * server through updateCount. The fields from and other together decide when an interstitial ad is
 * shown and whether closing it opens MainActivity.
 */
package com.fenvetra.newkannadastatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheet;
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

import retrofit2.Response;

public class DetailImageNew extends AppCompatActivity {
    TextView cattitle, catseemore;

    private MovieService movieService;
    TextView userName;
   TextView userStatus;
   TextView postType;
   TextView postlike;
   TextView postshare;
   TextView postTime;
    ImageView profileView;
    CircularProgressBar progressBar;
    PhotoView mainImage;
    StatusReadNew statusRead;
    SparkButton animationView;
    SparkButton whatsAnimView;
    SparkButton favAnimView;
    SparkButton shareAnimView;
    Intent intent;
    /**
     * Read from the "from" extra; only the value 1 makes back presses and a closed interstitial
     * lead to MainActivity, while related posts opened from this screen pass 10.
     */
    int from = 0;
    private RetrofitManager retrofitManager;
    private MovieService cachedmovieservice;
    String catshare;
    InterstitialAd interstitial;
    AdRequest adRequest;
    RecyclerView recyclerView;
    List<StatusReadNew> latastList = new ArrayList<>();
    HomeFestivalAdapter adapterfestival;
    int adflag = 0;
    /**
     * Set to 1 by the save, share and WhatsApp buttons; while it is 1, onResume shows the
     * interstitial and a closed or missing ad resets it to 0.
     */
    int other = 0;

    SimpleArcLoader arcProgressBar;
    CardView trend;
    ImageView report;
    int id, cat;
    String image;
    String postKey;
    long timestamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detai_image_new);

        // initView must run before the JSON is read below, since the labels and dataBaseHelper it
        // assigns are used right after parsing.
        intent = getIntent();
        from = intent.getIntExtra("from", 0);
        AdView adView = (AdView) findViewById(R.id.adView);
        // The extras ask for ads rated G at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

        // The banner becomes visible only once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }


        });

        adRequest = new AdRequest.Builder().build();

        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID

        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
        // Closing the ad either leaves for MainActivity (from is 1 and no share is pending) or
        // clears the pending share and loads the next ad, so one is ready for the next call to
        // displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (from == 1&&other==0) {
                    adflag = 0;
                    other = 0;
                    startActivity(new Intent(DetailImageNew.this, MainActivity.class));
                } else {

                    other = 0;
                    interstitial.loadAd(adRequest);
                }

            }
        });

        interstitial.loadAd(adRequest);


        initView();
        Gson gson = new Gson();
        Log.e("Data", intent.getStringExtra("myjson") + "");
        // The JSON must map onto StatusReadNew; every later step reads counts, ids and URLs from
        // this object.
        statusRead = gson.fromJson(intent.getStringExtra("myjson"), StatusReadNew.class);

        // Labels read as the number followed by a localized word, for example 12 likes becomes "12
        // " plus R.string.likestring.
        postlike.setText(statusRead.getLikecount() + " " + getResources().getString(R.string.likestring));
        postshare.setText(statusRead.getSharecount() + " " + getResources().getString(R.string.sharestring));
        try {
            catname = dataBaseHelper.getCatName(statusRead.getCat());
            catimage = dataBaseHelper.getCatImage(statusRead.getCat());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The category title is set before the uid check, so it keeps the database category name
        // even when the header below switches to the poster's name.
        cattitle.setText(catname);
        postTime.setVisibility(View.GONE);
        // A non-empty uid marks a post by a user: the header then shows the user's name, image and
        // status text, and the time moves to postTime; otherwise the time goes into the status
        // line under the category name.
        if (statusRead.getUid() != null && !statusRead.getUid().isEmpty() && !statusRead.getUid().equals("")) {
            catname = statusRead.getName();
            catimage = statusRead.getImage();
            postTime.setText(TimeAgo.getTimeAgo(statusRead.getTime()) + "");
            postTime.setVisibility(View.VISIBLE);
            userStatus.setText(statusRead.getUstatus() + "");
        }else {
            userStatus.setText(TimeAgo.getTimeAgo(statusRead.getTime()) + "");
        }
        userName.setText(catname);

        try {
            catshare = dataBaseHelper.getCatShareUrl(statusRead.getCat());
            // The heart starts filled when the post's id is stored as liked on this device.
            if (NewLikeManager.getLike(this, statusRead.getId())) {
                favAnimView.setChecked(true);
            }
            animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mainImage.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mainImage.getDrawingCache();
                    // The server receives the new total, not a delta: a post with 7 shares sends 8
                    // with type 0.
                    int shareCount = statusRead.getSharecount() + 1;
                    statusRead.setSharecount(shareCount);
                    postshare.setText(shareCount + " " + getResources().getString(R.string.sharestring));
                    updateCount(statusRead.getId(), 0, shareCount);
                    animationView.playAnimation();
                    animationView.setChecked(true);
                    // The bitmap comes from the view's drawing cache, so what gets saved is the
                    // image as currently drawn in mainImage.
                    ShareUtil.saveImage(bitmap, DetailImageNew.this);
                    // Saving sets other like a share, so the interstitial is shown right away and
                    // the screen stays, even when it was opened from a notification.
                    other = 1;
                    displayInterstitial();
                }
            });

            shareAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    mainImage.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mainImage.getDrawingCache();

                    shareAnimView.playAnimation();
                    shareAnimView.setChecked(true);

                    int shareCount = statusRead.getSharecount() + 1;
                    statusRead.setSharecount(shareCount);
                    // Unlike saving, this does not call displayInterstitial directly; the pending
                    // flag is picked up by onResume when the activity comes back to the
                    // foreground.
                    other=1;
                    postshare.setText(shareCount + " " + getResources().getString(R.string.sharestring));
                    updateCount(statusRead.getId(), 0, shareCount);
                    shareImage(bitmap, catshare);

                }
            });

            favAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored like state decides the direction: a liked post drops from 5 to 4
                    // and is unmarked, an unliked one rises from 5 to 6 and is marked; either way
                    // the new total goes out with type 1.
                    if (NewLikeManager.getLike(DetailImageNew.this, statusRead.getId())) {

                        int fabCount = statusRead.getLikecount() - 1;
                        statusRead.setLikecount(fabCount);
                        postlike.setText(fabCount + " " + getResources().getString(R.string.likestring));
                        updateCount(statusRead.getId(), 1, fabCount);
                        favAnimView.setChecked(false);
                        statusRead.setFav(0);
                        NewLikeManager.setLike(statusRead.getId(), false, DetailImageNew.this);

                    } else {
                        int fabCount = statusRead.getLikecount() + 1;
                        statusRead.setLikecount(fabCount);
                        postlike.setText(fabCount + " " + getResources().getString(R.string.likestring));

                        updateCount(statusRead.getId(), 1, fabCount);

                        favAnimView.playAnimation();
                        favAnimView.setChecked(true);
                        statusRead.setFav(1);
                        NewLikeManager.setLike(statusRead.getId(), true, DetailImageNew.this);

                    }
                }
            });

            whatsAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    whatsAnimView.playAnimation();

                    mainImage.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mainImage.getDrawingCache();
                    int shareCount = statusRead.getSharecount() + 1;
                    statusRead.setSharecount(shareCount);
                    // As with the share button, the interstitial waits for onResume because other
                    // is set to 1 here.
                    other = 1;
                    postshare.setText(shareCount + " " + getResources().getString(R.string.sharestring));

                    updateCount(statusRead.getId(), 0, shareCount);
                    ShareUtil.shareImageWhatsapp(bitmap, DetailImageNew.this, catshare);
                }
            });


            // The placeholder serves both while loading and on error; the main image's loader also
            // drives progressBar, while the profile loader below gets none.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .priority(Priority.HIGH);

            GlideImageLoader imageLoader = new GlideImageLoader(mainImage, progressBar);
            imageLoader.load(statusRead.getStatus(), options);

            RequestOptions optionspro = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(false)
                    .error(R.drawable.placeholder)
                    .priority(Priority.HIGH);

            GlideImageLoader imageLoaderpro = new GlideImageLoader(profileView);

            imageLoaderpro.loadSimple(catimage, optionspro);

            // Because this runs inside the try, an SQLException from getCatShareUrl skips the
            // button listeners, both image loads and the related-post request.
            loadHomeData(statusRead.getCat(), statusRead.getType());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The report button is wired outside the try, so reporting still works if the category
        // lookups fail.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateReport(statusRead.getId());
            }
        });

    }

    /**
     * Opens a confirm dialog; only the confirm button sends anything, a report of count 1 with
     * type 2 for the given post id.
     */
    public void updateReport( final int key) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.report_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout signup_button = (LinearLayout) dialog.findViewById(R.id.signup_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateCount(key, 2, 1);
                Toast.makeText(DetailImageNew.this, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();

    }



    /**
     * The bitmap and the category share URL travel to the bottom sheet through its argument
     * bundle, where the bitmap is stored as a Parcelable.
     */
    public void shareImage(final Bitmap bitmap, String catshare) {

        FragmentModalBottomSheet bottomSheetDialogFragment = new FragmentModalBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bitmap);
        bundle.putString("share", catshare);
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "BottomSheet Fragment");
    }

    /**
     * With no ad loaded, a screen started with from 1 and no pending share goes straight to
     * MainActivity; otherwise the pending share flag is cleared so onResume will not try again.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (from == 1&&other==0) {
                startActivity(new Intent(this, MainActivity.class));
            }else {

                other = 0;

            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from == 1&&other==0) {
            displayInterstitial();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (other == 1) {
            displayInterstitial();
        }
    }


    /**
     * Created in initView and used by onCreate for the category name, image and share URL looked
     * up by the post's category id.
     */
    DataBaseHelper dataBaseHelper;
   /**
    * catname and catimage start from the database and are overwritten by the post's own name and
    * image when the post has a uid.
    */
   String catname, catimage, ustatus;

    public void initView() {


        // Every view used by onCreate and the listeners is looked up here, so this must run after
        // setContentView and before anything touches these fields.
        dataBaseHelper = new DataBaseHelper(this);
        userName = findViewById(R.id.profile_title);
        userStatus = findViewById(R.id.profile_status);
        postlike = findViewById(R.id.post_like);
        postshare = findViewById(R.id.post_share);
        postTime = findViewById(R.id.post_time);
        cattitle = findViewById(R.id.cattitle);
        catseemore = findViewById(R.id.catseemore);
        profileView = findViewById(R.id.profile_image);
        progressBar = findViewById(R.id.progressBar);
        mainImage = findViewById(R.id.mainImage);
        animationView = findViewById(R.id.likeView);
        whatsAnimView = findViewById(R.id.shareWhatsView);
        favAnimView = findViewById(R.id.favView);
        shareAnimView = findViewById(R.id.shareView);
        // Giving the save button the same image for both states means setChecked does not change
        // how it looks.
        animationView.setInactiveImage(R.drawable.whitesave);
        animationView.setActiveImage(R.drawable.whitesave);

        recyclerView = findViewById(R.id.cat_recycler);
        // Two services are built on the same API: one from the plain Retrofit instance and one
        // from the cached instance, which loadHomeData uses when offline.
        this.movieService =
                new RetrofitManager(this).getRetrofit().create(MovieService.class);
        this.cachedmovieservice =
                new RetrofitManager(this).getCachedRetrofit().create(MovieService.class);
        arcProgressBar = findViewById(R.id.progress_bar);
        trend = findViewById(R.id.trendcard);
        report = findViewById(R.id.card_option_button);
    }


    /**
     * Only checks that an active network exists; it does not test that the network can reach the
     * server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;

    }


    /**
     * Asks for posts trending in the given category and type, in the language stored by
     * UserStatus, through the live service.
     */
    private retrofit2.Call<TrendCatStatus> callTopRatedMoviesApi(int cat, int type) {
        return movieService.getTrendCatStatus(
                cat, type,
                UserStatus.getLang(DetailImageNew.this));
    }

    /**
     * Returns -1 when the response has no body, for example an error status; otherwise the result
     * count, which the callers use only to decide whether to show the list, so an empty list still
     * counts.
     */
    private int fetchTotalPosts(Response<TrendCatStatus> response) {
        TrendCatStatus topRatedMovies = response.body();
        if (topRatedMovies == null) {
            return -1;
        }
        return topRatedMovies.getResults().size();
    }

    /**
     * Same request as callTopRatedMoviesApi but through the cached Retrofit instance, for use
     * without a network.
     */
    private retrofit2.Call<TrendCatStatus> callTopRatedMoviesApiCached(int cat, int type) {
        return cachedmovieservice.getTrendCatStatus(
                cat, type,
                UserStatus.getLang(DetailImageNew.this));
    }

    /**
     * Callers only reach this after fetchTotalPosts has confirmed the body is not null.
     */
    private List<StatusReadNew> fetchLatest(Response<TrendCatStatus> response) {
        TrendCatStatus latestMovie = response.body();
        return latestMovie.getResults();
    }

    /**
     * Picks the live service when a network is active and the cached one otherwise; both paths
     * handle a response the same way, and only the live path shows the arc loader first.
     */
    private void loadHomeData(int cat, int type) {

        Log.d("Loading", "loadFirstPage: ");
        if (isNetworkConnected()) {

            arcProgressBar.setVisibility(View.VISIBLE);
            callTopRatedMoviesApi(cat, type).enqueue(new retrofit2.Callback<TrendCatStatus>() {
                @Override
                public void onResponse(retrofit2.Call<TrendCatStatus> call, Response<TrendCatStatus> response) {


                    // Got data. Send it to adapter


                    int totalPage = fetchTotalPosts(response);
                    if (totalPage != -1) {

                        Log.e("Responce", response.toString());
                        // The list is kept in a field because the item click listener reads
                        // positions from it later.
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<TrendCatStatus> call, Throwable t) {
                    t.printStackTrace();

                }
            });
        } else {

            callTopRatedMoviesApiCached(cat, type).enqueue(new retrofit2.Callback<TrendCatStatus>() {
                @Override
                public void onResponse(retrofit2.Call<TrendCatStatus> call, Response<TrendCatStatus> response) {


                    // Got data. Send it to adapter


                    int totalPage = fetchTotalPosts(response);
                    if (totalPage != -1) {
                        Log.e("Responce", response.toString());
                        latastList = fetchLatest(response);
                        latestRecycle();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<TrendCatStatus> call, Throwable t) {
                    t.printStackTrace();


                }
            });


        }
    }

    /**
     * Called from a Retrofit callback once related posts arrive; it hides the loader, shows the
     * trend card and builds a fresh horizontal adapter over latastList.
     */
    public void latestRecycle() {
        arcProgressBar.setVisibility(View.GONE);
        // Descendant focus is blocked while the card turns visible and allowed again right after.
        trend.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        trend.setVisibility(View.VISIBLE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        adapterfestival = new HomeFestivalAdapter(this, true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterfestival);
        adapterfestival.addAll(latastList);

        // Tapping a related post opens another instance of this activity with that post as
        // "myjson" and from 10, so its back press and closed ads never go to MainActivity.
        recyclerView.addOnItemTouchListener(new HomeFestivalAdapter.RecyclerTouchListener(this, recyclerView, new HomeFestivalAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {


                Intent intent = new Intent(DetailImageNew.this, DetailImageNew.class);
                Gson gson = new Gson();
                String myjson = gson.toJson(latastList.get(position));
                intent.putExtra("from", 10);
                intent.putExtra("myjson", myjson);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // The "see more" link is wired only here, so it does nothing until related posts have
        // loaded; it opens the category list for this post's category at index 0.
        catseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailImageNew.this, CatPostNew.class);
                intent.putExtra("cat", statusRead.getCat());
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the post id, the kind of update and the absolute new count through the live service
     * only.
     */
    private retrofit2.Call<String> callUpdateCount(int id, int type, int count) {
        return movieService.updateCount(
                id, type, count);
    }

    // type: 0 = share, 1 = like, 2 = report
    private void updateCount(int id, int type, int count) {

        // Without a network nothing is sent, so the change stays only in statusRead and the
        // labels; with one, the response and any failure are ignored.
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(DetailImageNew.this)) {
            callUpdateCount(id, type, count).enqueue(new retrofit2.Callback<String>() {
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
