/*
 * Shows one video status handed in as JSON, plays it through a local caching proxy with ExoPlayer,
 * and lets the user download, share, like or report it, while a horizontal list of related videos
 * from the same category loads below. onCreate parses the item first; initView then builds the
 * views and the player and starts the related-list request, and only after that are the header
 * text and action buttons wired. Likes, shares and reports change the on-screen state and send the
 * new value to the server through updateCount. The download and share buttons set the shared
 * `other` flag, which makes onResume and the interstitial callbacks show an ad instead of resuming
 * playback or returning to MainActivity. The player is built in initView, or in onStart when it
 * has been released, paused and started in onPause and onResume, and released in onStop.
 */
package com.fenvetra.newkannadastatus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheet;
import com.fenvetra.newkannadastatus.adapter.HomeVideoAdapter;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.models.TrendCatVideo;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.DownloadFiles;
import com.fenvetra.newkannadastatus.utils.NewLikeManager;
import com.fenvetra.newkannadastatus.utils.TimeAgo;
import com.fenvetra.newkannadastatus.utils.UserStatus;
import com.varunest.sparkbutton.SparkButton;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Expects a "myjson" extra holding a StatusReadNew and optionally a "from" int; nothing is kept in
 * saved instance state, so a recreated screen reads both again from the same intent.
 */
public class DetailVideoNew extends AppCompatActivity {

    /**
     * App package identifiers; the three action buttons pass DOWNLOAD_ID, SHARE_ID or WHATSAPP_ID
     * as the last argument of executeDownloadTask.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String HIKE_ID = "com.bsb.hike";
    private static final String FACEBOOK_ID = "com.facebook.katana";
    private static final String MESSENGER_ID = "com.facebook.orca";
    private static final String TWITTER_ID = "com.twitter.android";
    private static final String INSTAGRAM_ID = "com.instagram.android";
    private static final String SNAPSHAT_ID = "in.mohalla.sharechat";
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";
    /**
     * Created in initView, so it is null until that call; onCreate reads category data from it
     * only after initView has run.
     */
    DataBaseHelper dataBaseHelper;
    AdRequest adRequest;
    int adflag = 0;
    /**
     * Launch origin from the "from" extra, 0 when absent; only ACT_MAIN (1) makes a back press or
     * a closed interstitial open MainActivity, and related items open this screen with 10.
     */
    int from;
    SimpleExoPlayerView simpleExoPlayerView;
    ImageView pause, play;
    SimpleExoPlayer player;
    MediaSource mediaSource;
    /**
     * Whether playback starts once prepared; releasePlayer copies the player's play-when-ready
     * value here so a player rebuilt in onStart resumes in the same state.
     */
    boolean shouldAutoPlay;
    BandwidthMeter bandwidthMeter;
    TrackSelection.Factory videoTrackSelectionFactory;
    DefaultTrackSelector trackSelector;
    DataSource.Factory mediaDataSourceFactory;
    DefaultExtractorsFactory extractorsFactory;
    private static final int ACT_MAIN = 1;
    InterstitialAd interstitial;
    SimpleArcLoader arcProgressBar;
    /**
     * True while the top bar is shown; the tap handler in initView flips it, and the five-second
     * timer sets it back to false.
     */
    boolean menu_visibility = true;
    PhotoView mainImage;
    LinearLayout bottomView;
    StatusReadNew statusRead;
    String ustatus, catname, catimage;
    Intent intent;
    SimpleArcLoader simple_arc_loader_lang_player;
    RecyclerView recyclerView;
    /**
     * movieService comes from the plain Retrofit instance and also carries counter updates;
     * cachedmovieservice comes from the cached instance and is used only for the related list when
     * offline.
     */
    private MovieService movieService, cachedmovieservice;
    HomeVideoAdapter adaptervideo;
    // Set to 1 after a download/share so the interstitial is shown on return
    int other = 0;
    RelativeLayout relative_layout_progress_fragement_video, relative_layout_fragement_video_thum;
    ProgressBar progress_bar_fragement_video;
    TextView text_view_progress_fragement_video;
    CoordinatorLayout coordinatorLayout;
    /**
     * Related videos from the last usable category response; item taps index into this list, so it
     * must match what the adapter was filled with.
     */
    List<StatusReadNew> videoList = new ArrayList<>();
    Timeline.Window window;
    TextView postlike, postTime, postshare, videoseemore, videotitle, userName, userStatus;
    ImageView profileView, ivHideControllerButton, report,image_view_video_fragement_video,image_view_load_video_item;
    CircularProgressBar progressBar;
    RelativeLayout mainclick, topview;
    /**
     * Caching proxy from the application; video URLs are rewritten through it so the player and
     * the downloads both read through the same local cache server.
     */
    HttpProxyCacheServer proxy;
    private RetrofitManager retrofitManager;
    CardView trend;
    SparkButton whatsAnimView,animationView,shareAnimView, favAnimView;
    /**
     * Order matters here: the JSON extra is parsed into statusRead before initView, because
     * initView starts the player on statusRead's video and requests the related list for its
     * category. Ads, the header text and the action buttons are set up afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video_new);
        intent = getIntent();
        Gson gson = new Gson();
        proxy = MyApplication.getProxy(this);
        Log.e("Data", "" + intent.getStringExtra("myjson"));
        // The item arrives as JSON rather than a Parcelable; related-item taps in videoRecycle
        // serialize items with the same Gson mapping, so both sides must stay in step.
        statusRead = gson.fromJson(intent.getStringExtra("myjson"), StatusReadNew.class);
        initView();
        final AdView adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Asks the ad network for ads limited to the G content rating through the network extras
        // bundle.
        extras.putString("max_ad_content_rating", "G");
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        // The banner is made visible only after an ad has loaded.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
        // After the interstitial closes, a screen opened from the main list with no pending
        // download or share returns to MainActivity; otherwise the flag is cleared and a fresh ad
        // is loaded. This uses adRequest, which is assigned below before the first load, so it is
        // set by the time any ad can close.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (from == ACT_MAIN && other == 0) {
                    adflag = 0;
                    other = 0;
                    Intent returnIntent = new Intent(DetailVideoNew.this, MainActivity.class);
                    startActivity(returnIntent);
                } else {
                    other = 0;
                    interstitial.loadAd(adRequest);
                }

            }
        });

        relative_layout_progress_fragement_video = findViewById(R.id.relative_layout_progress_fragement_video);
        text_view_progress_fragement_video = findViewById(R.id.text_view_progress_fragement_video);
        progress_bar_fragement_video = findViewById(R.id.progress_bar_fragement_video);
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        from = intent.getIntExtra("from", 0);
        int cat = statusRead.getCat();

        // The category's image and name come from the local database; on an SQLException both stay
        // null.
        try {
            catimage = dataBaseHelper.getCatImage(cat);
            catname = dataBaseHelper.getCatName(cat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        videotitle.setText(catname);
            postTime.setVisibility(View.GONE);
            // With a non-empty uid the header switches to the item's own name, image and ustatus,
            // and the relative time goes into postTime. Without one, the category name and image
            // stay, and the relative time takes the status line.
            if(statusRead.getUid()!=null&&!statusRead.getUid().isEmpty()&&!statusRead.getUid().equals("")){
                catname = statusRead.getName();
                catimage=statusRead.getImage();
                postTime.setText(TimeAgo.getTimeAgo(statusRead.getTime())+"");
                postTime.setVisibility(View.VISIBLE);
                userStatus.setText(statusRead.getUstatus()+"");
            }else{
                userStatus.setText(TimeAgo.getTimeAgo(statusRead.getTime())+"");
            }
            userName.setText(catname);
            String catshare="";
        // The share URL, the like state, the counters, all four action buttons and both image
        // loads sit in this try, so a database failure here skips wiring all of them, not just the
        // share URL.
        try {
            catshare = dataBaseHelper.getCatShareUrl(cat);
            // The like state is stored per item id on the device, so the heart shows this user's
            // earlier taps.
            if (NewLikeManager.getLike(this, statusRead.getId()))
                favAnimView.setChecked(true);
            postlike.setText(statusRead.getLikecount() + " " + getResources().getString(R.string.likestring));
            postshare.setText(statusRead.getSharecount() +" "+ getResources().getString(R.string.sharestring));
            String video = "";
            // The proxy URL is built only when the item has a video; otherwise finalVideo stays ""
            // and the handlers below pass the raw video value instead.
            if(statusRead.getVideo()!=null)
                video = proxy.getProxyUrl(statusRead.getVideo());
            final String finalVideo = video;
            final String finalCatshare = catshare;
            // Download button: checks connectivity, builds a target path under external storage,
            // starts the download with DOWNLOAD_ID, counts it as a share and shows the
            // interstitial at once.
            animationView.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                if (!UserStatus.isNetworkConnected(DetailVideoNew.this)){
                    Toast.makeText(DetailVideoNew.this, "Internet Connection not Available!!", Toast.LENGTH_LONG).show();
                }else {
                    String timeStamp = statusRead.getTime() + "";
                    // The extension is everything from the last dot of the raw video URL, e.g.
                    // ".../clip.mp4" gives ".mp4". A missing URL or one with no dot gives none.
                    String ext = statusRead.getVideo();
                    ext = DownloadFiles.extensionOf(ext);
                    String destinationPath = Environment.getExternalStorageDirectory().toString() + "/MarathiDPStatus/";
                    // e.g. time text "10/20", id 42 and ext ".mp4" give
                    // ".../MarathiDPStatus/10_20_42.mp4"; slashes in the time text become
                    // underscores so they cannot create subfolders.
                    String path = destinationPath + timeStamp.toString().replace("/", "_") + "_" + statusRead.getId() + ext;
                    DownloadFiles downloadFiles = new DownloadFiles(DetailVideoNew.this, statusRead.getId(), "MarathiDPStatus", path, "image/*", relative_layout_progress_fragement_video, text_view_progress_fragement_video, progress_bar_fragement_video, finalCatshare);
                    if (finalVideo.equals("")) {
                        downloadFiles.executeDownloadTask(statusRead.getVideo(), timeStamp, ext, DOWNLOAD_ID);
                    } else {
                        downloadFiles.executeDownloadTask(finalVideo, timeStamp, ext, DOWNLOAD_ID);
                    }
                    // Marks that an action took the user away, so returning through onResume shows
                    // an interstitial, and a closed ad does not jump to MainActivity.
                    other = 1;
                    // The count is raised locally first, and the new total, not a delta, is passed
                    // to updateCount with type 0.
                    int shareco = statusRead.getSharecount()+1;
                    statusRead.setSharecount(shareco);
                    postshare.setText(shareco + " " + getResources().getString(R.string.sharestring));
                    updateCount(statusRead.getId(), 0, shareco);
                    // Unlike the two share buttons, this one shows the ad immediately. other is
                    // already 1, so with no ad loaded it is just reset to 0, and a closed ad leads
                    // to a reload.
                    displayInterstitial();
                    }
                }
            });
            // Generic share: builds the path the same way as the download button, but sends the
            // count before starting the download and shows no ad here; the ad waits for onResume
            // through other = 1.
            shareAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserStatus.isNetworkConnected(DetailVideoNew.this)){
                    Toast.makeText(DetailVideoNew.this, "Internet Connection not Available!!", Toast.LENGTH_LONG).show();
                }else {
                    String timeStamp = statusRead.getTime() + "";
                    String ext = statusRead.getVideo();
                    ext = DownloadFiles.extensionOf(ext);
                    String destinationPath = Environment.getExternalStorageDirectory().toString() + "/MarathiDPStatus/";
                    String path = destinationPath + timeStamp.toString().replace("/", "_") + "_" + statusRead.getId() + ext;
                    int shareco = statusRead.getSharecount()+1;
                    statusRead.setSharecount(shareco);
                    postshare.setText(shareco + " " + getResources().getString(R.string.sharestring));
                    updateCount(statusRead.getId(), 0, shareco);
                    DownloadFiles downloadFiles = new DownloadFiles(DetailVideoNew.this, statusRead.getId(), "MarathiDPStatus", path, "image/*", relative_layout_progress_fragement_video, text_view_progress_fragement_video, progress_bar_fragement_video, finalCatshare);
                    if (finalVideo.equals("")) {
                        downloadFiles.executeDownloadTask(statusRead.getVideo(), timeStamp, ext, SHARE_ID);
                    } else {
                        downloadFiles.executeDownloadTask(finalVideo, timeStamp, ext, SHARE_ID);
                    }
                    other = 1;
                }
            }
        });
            // Share aimed at the WHATSAPP_ID package, with the same steps and order as the generic
            // share button.
            whatsAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserStatus.isNetworkConnected(DetailVideoNew.this)){
                    Toast.makeText(DetailVideoNew.this, "Internet Connection not Available!!", Toast.LENGTH_LONG).show();
                }else {
                    int shareco = statusRead.getSharecount()+1;
                    statusRead.setSharecount(shareco);
                    postshare.setText(shareco + " " + getResources().getString(R.string.sharestring));
                    updateCount(statusRead.getId(), 0, shareco);
                    String timeStamp = statusRead.getTime() + "";
                    String ext = statusRead.getVideo();
                    ext = DownloadFiles.extensionOf(ext);
                    String destinationPath = Environment.getExternalStorageDirectory().toString() + "/MarathiDPStatus/";
                    String path = destinationPath + timeStamp.toString().replace("/", "_") + "_" + statusRead.getId() + ext;
                    DownloadFiles downloadFiles = new DownloadFiles(DetailVideoNew.this, statusRead.getId(), "MarathiDPStatus", path, "image/*", relative_layout_progress_fragement_video, text_view_progress_fragement_video, progress_bar_fragement_video, finalCatshare);
                    if (finalVideo.equals("")) {
                        downloadFiles.executeDownloadTask(statusRead.getVideo(), timeStamp, ext, WHATSAPP_ID);
                    } else {
                        downloadFiles.executeDownloadTask(finalVideo, timeStamp, ext, WHATSAPP_ID);
                    }
                    other = 1;
                }
                }
        });
            // Toggles the like. The stored state picks the direction, the count moves by one, the
            // new total goes to the server with type 1, and the stored state is flipped last. e.g.
            // 7 likes and not liked gives 8, the animation and stored true; a second tap gives 7
            // and stored false.
            favAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewLikeManager.getLike(DetailVideoNew.this,statusRead.getId())) {
                    int like = statusRead.getLikecount() - 1;
                    statusRead.setLikecount(like);
                    postlike.setText(like + " " + getResources().getString(R.string.likestring));
                    updateCount(statusRead.getId(), 1, like);
                    favAnimView.setChecked(false);
                    NewLikeManager.setLike(statusRead.getId(),false,DetailVideoNew.this);
                } else {
                    int like = statusRead.getLikecount() + 1;
                    statusRead.setLikecount(like);
                    postlike.setText(like + " " + getResources().getString(R.string.likestring));
                    updateCount(statusRead.getId(), 1, like);
                    favAnimView.playAnimation();
                    favAnimView.setChecked(true);
                    NewLikeManager.setLike(statusRead.getId(),true,DetailVideoNew.this);
                }
            }
        });

        RequestOptions vrequestOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .priority(Priority.HIGH);
        // The main image loads with the circular progress bar; that bar is also hidden when the
        // player reaches READY, whichever finishes first.
        GlideImageLoader imageLoader2 = new GlideImageLoader(mainImage, progressBar);
        imageLoader2.load(statusRead.getImage(), vrequestOptions);

        RequestOptions eRequestOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(false)
                .error(R.drawable.placeholder)
                .priority(Priority.HIGH);
        GlideImageLoader imageLoader = new GlideImageLoader(profileView);
        // catimage is either the category image from the database or, for items with a uid, the
        // item's own image set above.
        imageLoader.loadSimple(catimage, eRequestOptions);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The report button opens a confirmation dialog instead of sending at once.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               updateReport(statusRead.getId());
            }
        });

    }

    /**
     * Builds the report dialog for the given item id. Cancel only dismisses; confirm dismisses,
     * calls updateCount with type 2 and value 1, and shows a notice. Nothing reaches the server
     * when offline, because updateCount checks connectivity first.
     */
    public void updateReport(final int key){
        final Dialog dialog = new Dialog(DetailVideoNew.this);
        dialog.setContentView(R.layout.report_dialog);
        TextView malMessageTextView = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout dismiss = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout cont = (LinearLayout) dialog.findViewById(R.id.signup_button);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateCount(key,2,1);
                Toast.makeText(DetailVideoNew.this, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }

    /**
     * Hands the bitmap and the share target tag to a bottom-sheet fragment through its arguments
     * bundle and shows the sheet.
     */
    public void shareImage(Bitmap bitmap, String Share) {
        FragmentModalBottomSheet bottomSheetDialog = new FragmentModalBottomSheet ();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bitmap);
        bundle.putString("share", Share);
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheet Fragment");
    }

    /**
     * Shows the interstitial when one is loaded and leaves the next step to onAdClosed. With no ad
     * ready it applies the same rule directly: a screen opened from the main list with no pending
     * action goes to MainActivity, and anything else just clears other.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {

            if (from == ACT_MAIN && other == 0) {
                Intent returnIntent = new Intent(this, MainActivity.class);
                startActivity(returnIntent);
            } else {
                other = 0;
            }
        }
    }

    /**
     * super.onBackPressed finishes this screen first; for launches from the main list with no
     * pending action, the ad or MainActivity follows.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from == ACT_MAIN && other == 0) {
            displayInterstitial();
        }
    }

    /**
     * Looks up the views, creates the database helper and both Retrofit services, shows a
     * no-internet snackbar when offline, then starts the player and the related-list request. It
     * must run after statusRead is set.
     */
    public void initView() {
        dataBaseHelper = new DataBaseHelper(this);
        recyclerView = findViewById(R.id.video_recycler);
        mainclick = (RelativeLayout) findViewById(R.id.content_sign_up);
        topview = (RelativeLayout) findViewById(R.id.back_button);
        bottomView = (LinearLayout) findViewById(R.id.feed_bottom_wrapper);
        userName = findViewById(R.id.profile_title);
        userStatus = findViewById(R.id.profile_status);
        videotitle = findViewById(R.id.videotitle);
        videoseemore = findViewById(R.id.videoseemore);
        postshare = findViewById(R.id.post_share);
        postlike = findViewById(R.id.post_like);
        postTime = findViewById(R.id.post_time);
        profileView = findViewById(R.id.profile_image);
        progressBar = findViewById(R.id.progressBar);
        mainImage = findViewById(R.id.mainImage);
        animationView =  findViewById(R.id.likeView);
        whatsAnimView =  findViewById(R.id.shareWhatsView);
        shareAnimView =  findViewById(R.id.shareView);
        favAnimView =  findViewById(R.id.favView);
        animationView.setInactiveImage(R.drawable.whitesave);
        animationView.setActiveImage(R.drawable.whitesave);
        trend = findViewById(R.id.trendcard);
        movieService = new RetrofitManager(this).getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(this).getCachedRetrofit().create(MovieService.class);
        arcProgressBar = findViewById(R.id.progress_bar);
        report = findViewById(R.id.card_option_button);
        simple_arc_loader_lang_player = findViewById(R.id.simple_arc_loader_lang_player);
        relative_layout_fragement_video_thum = findViewById(R.id.relative_layout_fragement_video_thum);
        ivHideControllerButton = (ImageView) findViewById(R.id.exo_controller);
        play = findViewById(R.id.play);
        coordinatorLayout =  findViewById(R.id.content);
        // The snackbar is built every time but shown only when offline; its message text is
        // recoloured to the accent colour.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);
         View sbView = snackbar.getView();
        TextView textView =  sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
        if (!UserStatus.isNetworkConnected(this))
            snackbar.show();

        play.setVisibility(View.GONE);
        shouldAutoPlay = true ;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The same bandwidth meter listens to transfers from this data source and feeds the
        // adaptive track selector, so its estimates come from this video's own downloads.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this.getApplicationContext(), Util.getUserAgent(this.getApplicationContext(), "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();
        relative_layout_fragement_video_thum.setVisibility(View.GONE);
        initializePlayer();
        loadHomeData(statusRead.getCat());
        // Tapping the content toggles the top bar. Hiding slides it up by its own height over 300
        // ms and then removes it; showing makes it visible, slides it back over 200 ms and starts
        // a five-second timer that hides it again.
        mainclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_visibility) {

                    // A translationY of minus the height moves the bar fully above its place; GONE
                    // is set only in the end listener, so the slide stays visible while it runs.
                    topview.animate()
                            .translationY(-topview.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    topview.setVisibility(View.GONE);
                                }
                            });
                    menu_visibility = false;

                } else {
                    topview.setVisibility(View.VISIBLE);
                    topview.animate()
                            .translationY(0)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                    menu_visibility = true;

                    // Hide the top bar again after five seconds
                    new CountDownTimer(5000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            topview.animate()
                                    .translationY(-topview.getHeight())
                                    .setDuration(200)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            topview.setVisibility(View.GONE);
                                        }
                                    });
                            menu_visibility = false;
                        }
                    }.start();
                }
            }
        });

    }

    /**
     * Creates the player on the proxied video URL, loops the item, applies shouldAutoPlay, and
     * shows the buffering state in the loaders. Called from initView, and again from onStart once
     * the player has been released.
     */
    private void initializePlayer() {
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_view);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setVisibility(View.VISIBLE);
        videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        simpleExoPlayerView.setPlayer(player);
        // Looping the current item means the ended state below only matters if looping stops.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(shouldAutoPlay);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play.setVisibility(View.GONE);
                player.setPlayWhenReady(shouldAutoPlay);
            }
        });
        extractorsFactory = new DefaultExtractorsFactory();

        // Going through the proxy lets the cache server store the stream while it plays.
        String url = proxy.getProxyUrl(statusRead.getVideo());
        mediaSource = new ExtractorMediaSource(Uri.parse(url),
                mediaDataSourceFactory, extractorsFactory, null, null);
        player.prepare(mediaSource);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // READY hides both loaders, BUFFERING shows the arc loader again, and ENDED shows
                // the play button and rewinds to 0, so a tap on play starts from the beginning.
                if (playbackState == Player.STATE_READY) {
                    simple_arc_loader_lang_player.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    simple_arc_loader_lang_player.setVisibility(View.VISIBLE);
                }
                if (playbackState == Player.STATE_ENDED) {
                    play.setVisibility(View.VISIBLE);
                    player.seekTo(0L);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

        });

        ivHideControllerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivHideControllerButton.setVisibility(View.GONE);

    }

    /**
     * Saves the play-when-ready state into shouldAutoPlay before releasing, and nulls player and
     * trackSelector so onStart knows to build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is released in onStop, so a screen that comes back builds it again.
        if (player == null) initializePlayer();
    }


    /**
     * After a download or share (other == 1) the interstitial is shown instead of resuming
     * playback; otherwise playback resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (other == 1) {
            displayInterstitial();
        } else {
            startPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released in onStop only above API 23; on older versions it stays alive,
        // and onStart keeps the existing instance.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Counts the device as online whenever an active network exists; loadHomeData uses this to
     * choose between the live and the cached service, while the buttons use
     * UserStatus.isNetworkConnected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Both calls ask for the category's videos in the language from UserStatus.getLang; they
     * differ only in the Retrofit instance behind them.
     */
    private retrofit2.Call<TrendCatVideo> callTopRatedMoviesApi(int cat) {
    return  movieService.getTrendCatVideo(cat, UserStatus.getLang(this));
    }

    private retrofit2.Call<TrendCatVideo> callTopRatedMoviesApiCached(int cat) {
        return  cachedmovieservice.getTrendCatVideo(cat, UserStatus.getLang(this));
    }

    /**
     * Returns -1 when the body is null, as for an error response, and otherwise the number of
     * results; callers take -1 as nothing to show. An empty list gives 0 and still builds the list
     * view.
     */
    private int fetchTotalPosts(Response<TrendCatVideo> response) {
        TrendCatVideo homemodel = response.body();
        if (homemodel==null)
            return -1;
        return homemodel.getResults().size();
    }

    /**
     * Called only after fetchTotalPosts returned a count, which means the body is non-null here.
     */
    private List<StatusReadNew> fetchLatest(Response<TrendCatVideo> response) {
        TrendCatVideo homeResponse = response.body();
        return homeResponse.getResults();
    }

    private void loadHomeData(int cat) {
        Log.d("Loading", "loadFirstPage: ");

        // Online requests go to the live service. Offline requests go to the cached service, so
        // the list can fill from earlier responses. A failure is logged and hides the arc loader.
        if(isNetworkConnected()) {
        arcProgressBar.setVisibility(View.VISIBLE);
            callTopRatedMoviesApi(cat).enqueue(new retrofit2.Callback<TrendCatVideo>() {
                @Override
                public void onResponse(retrofit2.Call<TrendCatVideo> call, Response<TrendCatVideo> response) {
                    // Got data. Send it to adapter
                    int pages = fetchTotalPosts(response);
                    if (pages != -1) {
                        Log.e("Responce", response.toString());
                        // The list is replaced, not appended, and videoRecycle builds a new
                        // adapter from it.
                        videoList = fetchLatest(response);
                        videoRecycle();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<TrendCatVideo> call, Throwable t) {
                    t.printStackTrace();
                    arcProgressBar.setVisibility(View.GONE);
                }
            });
        }else{
            callTopRatedMoviesApiCached(cat).enqueue(new retrofit2.Callback<TrendCatVideo>() {
                @Override
                public void onResponse(retrofit2.Call<TrendCatVideo> call, Response<TrendCatVideo> response) {
                    // Got data. Send it to adapter
                    int pages = fetchTotalPosts(response);
                    if (pages != -1) {
                        Log.e("Responce", response.toString());
                        videoList = fetchLatest(response);
                        videoRecycle();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<TrendCatVideo> call, Throwable t) {
                    // An offline failure leaves the arc loader as it is, since that loader is
                    // shown only for the live request.
                    t.printStackTrace();
                }
            });
        }

    }

    /**
     * Hides the loader, reveals the trend card, and builds a fresh horizontal adapter over
     * videoList, with tap handling for items and the "see more" link.
     */
    public void videoRecycle(){
        arcProgressBar.setVisibility(View.GONE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        trend.setVisibility(View.VISIBLE);
        trend.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        adaptervideo = new HomeVideoAdapter(this, true);
        // 0 = horizontal orientation
        LinearLayoutManager mLayoutManagerV = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManagerV);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adaptervideo);
        adaptervideo.addAll(videoList);
        // A tap opens a new DetailVideoNew for the tapped item, passing it as JSON with from = 10,
        // so that screen's back press and closed ads never redirect to MainActivity.
        recyclerView.addOnItemTouchListener(new HomeVideoAdapter.RecyclerTouchListener(this, recyclerView, new HomeVideoAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i = new Intent(DetailVideoNew.this, DetailVideoNew.class);
                Gson gson = new Gson();
                String myJson = gson.toJson(videoList.get(position));
                i.putExtra("from", 10);
                i.putExtra("myjson", myJson);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // "See more" opens CatPostNew for this item's category, passing the category and index 1.
        videoseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DetailVideoNew.this, CatPostNew.class);
                i.putExtra("cat", statusRead.getCat());
                i.putExtra("index",1);
                startActivity(i);
            }
        });
    }

    /**
     * type picks the counter on the server: 0 for shares, 1 for likes, 2 for a report. last
     * carries the new total, or 1 for a report.
     */
    private retrofit2.Call<String> callUpdateCount(int id, int type, int last) {
        return movieService.updateVideoCount(id,type,last);
    }

    /**
     * Fire-and-forget: skipped when offline, and both the response and any failure are ignored, so
     * the counts shown on screen can differ from the server's.
     */
    private void updateCount(int id, int type, int last) {
        Log.e("Update", "loadFirstPage: ");
        if(UserStatus.isNetworkConnected(this))
            callUpdateCount(id, type, last).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                }
            });

    }
}
