/*
 * Binds a paged feed of StatusReadNew posts to RecyclerView rows of four kinds: text cards, image
 * cards, video cards, and a loading or retry footer. getItemViewType picks the kind from each
 * post's type and its status or video field, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. For every row, binding looks up the category name, image and share
 * URL in DataBaseHelper. It also wires click handlers that change like and share counts in the
 * list and report them through MovieService, open detail screens with the post as Gson JSON, share
 * or save media, or start DownloadFiles video downloads. The host drives paging with addAll,
 * addLoadingFooter, removeLoadingFooter and showRetry, and the footer's retry calls back through
 * PaginationAdapterCallback. All of this shares postResults, the retryPageLoad and errorMsg footer
 * state, and one interstitial ad loaded in the constructor.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.CatPostNew;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheet;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.MyApplication;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.UserProfile;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.DownloadFiles;
import com.fenvetra.newkannadastatus.utils.NewLikeManager;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;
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
 * Positions in postResults are adapter positions, and the last one is the footer placeholder while
 * a page is loading; every helper below and every click handler indexes the list by those
 * positions.
 */
public class AllAdapterStatusTextNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created and loaded once in the constructor; displayInterstitial shows it only if the load
     * has finished by then, and no code here loads another after it is shown.
     */
    InterstitialAd interstitial;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; ITEM is the text card, and LOADING also covers every post that fits none
     * of the three content cases.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    private static final int ITEMVIDEO = 3;
    private static final String FACEBOOK_ID = "com.facebook.katana";
    /**
     * WHATSAPP_ID, SHARE_ID and DOWNLOAD_ID are the tags this adapter passes as the last argument
     * of DownloadFiles.executeDownloadTask, one per video button: whatsAnimView, shareAnimView and
     * the save button animationView.
     */
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String SHARE_ID = "com.android.all";
    private static final String DOWNLOAD_ID = "com.android.download";
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    private static final String MESSENGER_ID = "com.facebook.orca";
    private static final String INSTAGRAM_ID = "com.instagram.android";
    private static final String TWITTER_ID = "com.twitter.android";
    private static final String SNAPSHAT_ID = "in.mohalla.sharechat";
    private static final String HIKE_ID = "com.bsb.hike";
    /**
     * Fifteen color resources indexed by ran.nextInt(15) in onBindViewHolder, so indexes run 0 to
     * 14; changing the array length without changing that bound either leaves colors unused or
     * throws ArrayIndexOutOfBoundsException.
     */
    private  Integer[] mThumbIds = {
            R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin,
            R.color.fbutton_color_emerald, R.color.fbutton_color_pumpkin,
            R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot,
            R.color.fbutton_color_peter_river, R.color.fbutton_color_sun_flower,
            R.color.fbutton_color_belize_hole, R.color.fbutton_color_orange,
            R.color.fbutton_color_amethyst,  R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt
    };
    /**
     * Eleven tile drawables indexed by ran.nextInt(11); as with mThumbIds, the bound in
     * onBindViewHolder must match this length.
     */
    private Integer[] pattrens = {
            R.drawable.balloons, R.drawable.box,
            R.drawable.brush, R.drawable.brush2,
            R.drawable.cross, R.drawable.dust,
            R.drawable.heartfilter, R.drawable.joke,
            R.drawable.masti, R.drawable.phool,
            R.drawable.pyaar
    };


    /**
     * Backing list for the adapter, starting empty in the constructor; getMovies hands out this
     * same reference and setMovies swaps it without notifying the RecyclerView.
     */
    private List<StatusReadNew> postResults;
    boolean all;
    private Context context;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer row binds its error layout and retry controls instead of the spinner;
     * showRetry and showEnd set it, and tapping retry clears it.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message passed to showRetry or showEnd; while it is null the footer falls back
     * to R.string.error_msg_unknown.
     */
    private String errorMsg;

    /**
     * Must be set before the footer's retry is tapped, because LoadingVH.retryPageLoad calls it
     * with no null check.
     */
    private PaginationAdapterCallback mCallback;

    /**
     * The host whose retryPageLoad the footer's retry calls.
     */
    public void setCallback(PaginationAdapterCallback callback) {
        // Stores the callback that LoadingVH calls when the user taps retry.
        this.mCallback = callback;
    }
    /**
     * Caching proxy from MyApplication; getProxyUrl turns a remote video URL into one served
     * through it, and the video buttons download from that URL.
     */
    HttpProxyCacheServer proxy;
    private MovieService cachedmovieservice;
    private RetrofitManager retrofitManager;

    /**
     * Source of the category name, image and share URL looked up for each bound row.
     */
    DataBaseHelper dataBaseHelper;

    /**
     * Builds the adapter with an empty list, then starts loading the interstitial with a request
     * whose network extras cap ad content rating at G; loadAd is asynchronous, so the ad may not
     * be ready when the first save or download happens.
     */
    public AllAdapterStatusTextNew(final Context context, boolean all, MovieService movieService) {
        this.context = context;
        this.all = all;
        this.postResults = new ArrayList<>();
        this.movieService = movieService;
        dataBaseHelper = new DataBaseHelper(context);
        interstitial=new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));

        Bundle extras = new Bundle();
        // The max_ad_content_rating extra travels in a bundle attached through
        // addNetworkExtrasBundle for AdMobAdapter, which is how the ads SDK takes per-request
        // network options.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        interstitial.loadAd(adRequest);
        proxy = MyApplication.getProxy(context);

    }

    /**
     * Returns the live list, so edits made through it reach the adapter without any notify call;
     * the caller must notify afterwards.
     */
    public List<StatusReadNew> getMovies() {
        return postResults;
    }

    /**
     * Replaces the list reference without notifying; a later notifyDataSetChanged or item notify
     * from the caller is what makes the RecyclerView show it.
     */
    public void setMovies(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.feed_post_text, parent, false);
                viewHolder = new TextFeed(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
            case ITEMIMAGE:
                View viewItemimage = inflater.inflate(R.layout.feed_post_image, parent, false);
                viewHolder = new ImageFeed(viewItemimage);
                break;
            case ITEMVIDEO:
                View view = inflater.inflate(R.layout.feed_video, parent, false);
                viewHolder = new VideoFeed(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StatusReadNew result = postResults.get(position);
        // A new Random per bind means a text card gets a fresh color and tile pattern each time it
        // is rebound, for example after scrolling away and back.
        Random ran = new Random();
        int color = ran.nextInt(15);

        int pattern = ran.nextInt(11);
        try {
            // These three lookups run before the switch, so every bind, including the loading
            // footer's, queries the database for result.getCat().
            String catname = dataBaseHelper.getCatName(result.getCat());
            String catimage = dataBaseHelper.getCatImage(result.getCat());
            // Final so the anonymous click handlers below can capture it; it is passed to every
            // copy, share and download call as the category share URL.
            final String catshare = dataBaseHelper.getCatShareUrl(result.getCat());


            switch (getItemViewType(position)) {

                case ITEM:

                    TextFeed textFeed = (TextFeed) holder;

                    // The pattern drawable is decoded from resources on each bind and tiled with
                    // REPEAT on both axes, so a small image fills the whole card behind the color
                    // layer.
                    BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), pattrens[pattern]));
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textFeed.patterns.setBackgroundDrawable(bd);
                    textFeed.colors.setBackgroundColor(ContextCompat.getColor(context, mThumbIds[color]));
                    textFeed.status.setText(result.getStatus());
                    // Count labels are the number followed by the localized word, e.g. a likecount
                    // of 12 shows "12" plus a space and R.string.likestring.
                    textFeed.postLike.setText(result.getLikecount() + " " + context.getResources().getString(R.string.likestring));
                    textFeed.postShare.setText(result.getSharecount() + " " + context.getResources().getString(R.string.sharestring));

                    // Tints the report icon's drawable with the timestamp color.
                    DrawableCompat.setTint(textFeed.report.getDrawable(), ContextCompat.getColor(context, R.color.timestamp));

                    String status = result.getStatus();
                    // Holders are recycled, so the heart is unchecked first and then checked only
                    // if NewLikeManager has this post id stored as liked.
                    textFeed.favAnimView.setChecked(false);
                    if (NewLikeManager.getLike(context, result.getId())) {
                        textFeed.favAnimView.setChecked(true);
                    }
                    // In text cards animationView copies the status text along with catshare
                    // through ShareUtil.copyText and changes no counter.
                    textFeed.animationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            textFeed.animationView.playAnimation();
                            ShareUtil.copyText(result.getStatus(), context, catshare);

                        }
                    });
                    // Share raises the stored share count by one, shows it, and sends the new
                    // total with type 0 before handing the text to ShareUtil.shareText; e.g. a
                    // sharecount of 7 becomes 8 and updateCount(id, 0, 8) is sent.
                    textFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads and writes the list item at the position captured when this
                            // row was bound, while the server call uses result's id.
                            int com = ((StatusReadNew) postResults.get(position)).getSharecount();
                            int countss = com + 1;
                            ((StatusReadNew) postResults.get(position)).setSharecount(countss);
                            textFeed.postShare.setText(countss + " " + context.getResources().getString(R.string.sharestring));
                            updateCount(result.getId(), 0, countss);

                            textFeed.shareAnimView.playAnimation();

                            // Sets the static MainActivity.adshow flag before leaving for another
                            // app, as the other share and navigation handlers in this adapter do.
                            MainActivity.adshow=true;

                            ShareUtil.shareText(result.getStatus(), context, catshare);
                        }
                    });

                    // Same count update as the share button, but the animation plays first and the
                    // text goes to ShareUtil.shareTextWhatsapp.
                    textFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            textFeed.whatsAnimView.playAnimation();

                            int com = ((StatusReadNew) postResults.get(position)).getSharecount();
                            int countss = com + 1;
                            ((StatusReadNew) postResults.get(position)).setSharecount(countss);
                            textFeed.postShare.setText(countss + " " + context.getResources().getString(R.string.sharestring));
                            updateCount(result.getId(), 0, countss);

                            MainActivity.adshow=true;

                            ShareUtil.shareTextWhatsapp(result.getStatus(), context, catshare);
                        }
                    });

                    // Toggles the like using NewLikeManager's stored state as the source of truth:
                    // a liked post loses one like, is unchecked, gets fav 0 and is stored as
                    // unliked; otherwise it gains one, animates, is checked, gets fav 1 and is
                    // stored as liked.
                    textFeed.favAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            if (NewLikeManager.getLike(context, result.getId())) {
                                // E.g. a liked post with likecount 12 drops to 11 and
                                // updateCount(id, 1, 11) sends the new total with type 1.
                                int countss = ((StatusReadNew) postResults.get(position)).getLikecount() - 1;
                                ((StatusReadNew) postResults.get(position)).setLikecount(countss);
                                textFeed.postLike.setText(countss + " " + context.getResources().getString(R.string.likestring));
                                updateCount(result.getId(), 1, countss);
                                textFeed.favAnimView.setChecked(false);
                                ((StatusReadNew) postResults.get(position)).setFav(0);
                                NewLikeManager.setLike(result.getId(), false, context);
                            } else {
                                int countss = ((StatusReadNew) postResults.get(position)).getLikecount() + 1;
                                ((StatusReadNew) postResults.get(position)).setLikecount(countss);
                                textFeed.postLike.setText(countss + " " + context.getResources().getString(R.string.likestring));
                                updateCount(result.getId(), 1, countss);
                                textFeed.favAnimView.playAnimation();
                                textFeed.favAnimView.setChecked(true);
                                ((StatusReadNew) postResults.get(position)).setFav(1);
                                NewLikeManager.setLike(result.getId(), true, context);
                            }
                        }
                    });

                    // A recycled row may still hold the five-line cut of a longer post.
                    textFeed.status.setMinLines(0);
                    // Reset before measuring so a short post in a recycled row is not clipped and
                    // the expand bar from a longer post does not linger.
                    textFeed.status.setMaxLines(Integer.MAX_VALUE);
                    textFeed.expand.setVisibility(LinearLayout.GONE);
                    // getLineCount is only meaningful after the TextView has been laid out with
                    // the new text, so the check is posted to run after layout rather than done
                    // inline.
                    textFeed.status.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textFeed.status.getLineCount() > 5) {
                                // setLines fixes both the minimum and maximum at 5, which is why
                                // the minimum is reset to 0 above; e.g. text that wraps to 8 lines
                                // is cut to 5 with the expand bar shown, while 5 or fewer lines
                                // stay whole.
                                textFeed.status.setLines(5);
                                textFeed.expand.setVisibility(LinearLayout.VISIBLE);
                            }
                        }
                    });

                    // A post with a non-empty uid opens the poster's UserProfile; a post without
                    // one opens CatPostNew listing its category.
                    textFeed.userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (result.getUid() != null && !result.getUid().isEmpty() && !result.getUid().equals("")) {
                                Intent intent = new Intent(context, UserProfile.class);
                                intent.putExtra("uid", result.getUid());
                                MainActivity.adshow=true;
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, CatPostNew.class);
                                intent.putExtra("cat", result.getCat());
                                MainActivity.adshow=true;
                                context.startActivity(intent);
                            }
                        }
                    });


                    // Opens the confirm dialog; the report is only sent if the user confirms
                    // there.
                    textFeed.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateReport(result.getId());
                        }
                    });

                    // Tapping the text opens DetailTextNew with the list item serialized to JSON
                    // by Gson and from set to 10; mainClick below does exactly the same.
                    textFeed.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, DetailTextNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);
                            MainActivity.adshow=true;
                            context.startActivity(intent);
                        }
                    });

                    // Both are hidden first because the holder may be recycled from a user post,
                    // then shown again only for user posts.
                    textFeed.postTime.setVisibility(View.GONE);
                    textFeed.postType.setVisibility(View.GONE);

                    // For a user post the tag must be built from the category name before catname
                    // is overwritten with the poster's name; e.g. category "Love" gives a tag of
                    // "#Love" while userName shows the poster's name and the avatar shows the
                    // poster's image.
                    if (result.getUid() != null && !result.getUid().isEmpty() && !result.getUid().equals("")) {
                        textFeed.postType.setVisibility(View.VISIBLE);
                        textFeed.postType.setText("#" + catname);
                        catname = result.getName();
                        catimage = result.getImage();
                        textFeed.postTime.setText("" + TimeAgo.getTimeAgo(result.getTime()));
                        textFeed.postTime.setVisibility(View.VISIBLE);
                        textFeed.userStatus.setText("" + result.getUstatus());
                    } else {
                        // Category posts have no user status line, so that line shows the relative
                        // time instead and postTime stays hidden.
                        textFeed.userStatus.setText("" + TimeAgo.getTimeAgo(result.getTime()));

                    }

                    // catname now holds either the poster's name or the category name, chosen just
                    // above.
                    textFeed.userName.setText(catname);
                    RequestOptions options;
                    options = new RequestOptions()
                            .placeholder(R.drawable.placeholder);
                    options = RequestOptions.circleCropTransform()
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    // Loads the poster or category image into the avatar with the circle-crop
                    // options from the second assignment; text rows use loadSimple, which takes no
                    // progress bar.
                    GlideImageLoader imageLoader = new GlideImageLoader(textFeed.profileView);
                    imageLoader.loadSimple(catimage, options);
                    textFeed.mainClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailTextNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);
                            MainActivity.adshow=true;
                            context.startActivity(intent);
                        }
                    });

                    break;

                case LOADING:
                    // The footer shows either the error layout with the message or the spinner,
                    // never both, depending on retryPageLoad.
                    final LoadingVH loadingVH = (LoadingVH) holder;
                    if (retryPageLoad) {
                        loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                        loadingVH.mProgressBar.setVisibility(View.GONE);
                        // A null errorMsg falls back to the generic R.string.error_msg_unknown
                        // text.
                        loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                    } else {
                        loadingVH.mErrorLayout.setVisibility(View.GONE);
                        loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEMIMAGE:
                    // In image rows the status field holds the image URL, which is loaded into
                    // mainImage at the end of this case.
                    final ImageFeed imageFeed = (ImageFeed) holder;

                    // The placeholder goes in first so a recycled row does not show the previous
                    // post's image while the new one loads.
                    imageFeed.mainImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
                    imageFeed.postLike.setText(result.getLikecount() + " " + context.getResources().getString(R.string.likestring));
                    imageFeed.postShare.setText(result.getSharecount() + " " + context.getResources().getString(R.string.sharestring));
                    // The same whitesave drawable is used for both states, so the save button
                    // looks the same before and after a tap.
                    imageFeed.animationView.setInactiveImage(R.drawable.whitesave);
                    imageFeed.animationView.setActiveImage(R.drawable.whitesave);
                    imageFeed.favAnimView.setChecked(false);
                    if (NewLikeManager.getLike(context, result.getId())) {
                        imageFeed.favAnimView.setChecked(true);

                    }

                    // Save grabs the image as currently drawn through the drawing cache, which is
                    // the placeholder if loading has not finished. It counts as a share (type 0,
                    // e.g. 4 becomes 5), saves through ShareUtil.saveImage and then shows the
                    // interstitial if it has loaded.
                    imageFeed.animationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageFeed.mainImage.setDrawingCacheEnabled(true);
                            int com = ((StatusReadNew) postResults.get(position)).getSharecount();
                            int countss = com + 1;
                            ((StatusReadNew) postResults.get(position)).setSharecount(countss);
                            imageFeed.postShare.setText(countss + " " + context.getResources().getString(R.string.sharestring));
                            updateCount(result.getId(), 0, countss);
                            Bitmap bitmap = imageFeed.mainImage.getDrawingCache();
                            MainActivity.adshow=true;
                            imageFeed.animationView.playAnimation();
                            ShareUtil.saveImage(bitmap, context);
                            displayInterstitial();
                        }
                    });

                    // Same like toggle as in text rows, applied to this image row's labels and
                    // heart.
                    imageFeed.favAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (NewLikeManager.getLike(context, result.getId())) {
                                int countss = ((StatusReadNew) postResults.get(position)).getLikecount() - 1;
                                ((StatusReadNew) postResults.get(position)).setLikecount(countss);
                                imageFeed.postLike.setText(countss + " " + context.getResources().getString(R.string.likestring));
                                updateCount(result.getId(), 1, countss);
                                imageFeed.favAnimView.setChecked(false);
                                ((StatusReadNew) postResults.get(position)).setFav(0);
                                NewLikeManager.setLike(result.getId(), false, context);
                            } else {
                                int countss = ((StatusReadNew) postResults.get(position)).getLikecount() + 1;
                                ((StatusReadNew) postResults.get(position)).setLikecount(countss);
                                imageFeed.postLike.setText(countss + " " + context.getResources().getString(R.string.likestring));
                                updateCount(result.getId(), 1, countss);
                                imageFeed.favAnimView.playAnimation();
                                imageFeed.favAnimView.setChecked(true);
                                ((StatusReadNew) postResults.get(position)).setFav(1);
                                NewLikeManager.setLike(result.getId(), true, context);
                            }
                        }
                    });
                    View.OnClickListener whatsClickListener;
                    // Counts a share, then sends the drawn bitmap and the category share URL to
                    // ShareUtil.shareImageWhatsapp.
                    imageFeed.whatsAnimView.setOnClickListener(whatsClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int com = ((StatusReadNew) postResults.get(position)).getSharecount();
                            int countss = com + 1;
                            ((StatusReadNew) postResults.get(position)).setSharecount(countss);
                            imageFeed.postShare.setText(countss + " " + context.getResources().getString(R.string.sharestring));
                            updateCount(result.getId(), 0, countss);

                            imageFeed.whatsAnimView.playAnimation();

                            imageFeed.mainImage.setDrawingCacheEnabled(true);
                            Bitmap bitmap = imageFeed.mainImage.getDrawingCache();
                            MainActivity.adshow=true;
                            ShareUtil.shareImageWhatsapp(bitmap, context, catshare);
                        }
                    });

                    // Counts a share, then passes the drawn bitmap to shareImage, which opens the
                    // bottom-sheet share chooser; shareAnimView is left checked after the tap.
                    imageFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int com = ((StatusReadNew) postResults.get(position)).getSharecount();
                            int countss = com + 1;
                            ((StatusReadNew) postResults.get(position)).setSharecount(countss);
                            imageFeed.postShare.setText(countss + " " + context.getResources().getString(R.string.sharestring));
                            updateCount(result.getId(), 0, countss);

                            imageFeed.mainImage.setDrawingCacheEnabled(true);
                            Bitmap bitmap = imageFeed.mainImage.getDrawingCache();
                            imageFeed.shareAnimView.playAnimation();
                            imageFeed.shareAnimView.setChecked(true);
                            MainActivity.adshow=true;
                            shareImage(bitmap, catshare);
                        }
                    });


                    // Report for image rows uses updateReport, which does not remove the row.
                    imageFeed.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateReport(result.getId());
                        }
                    });

                    // Opens DetailImageNew with the post as Gson JSON and from 10.
                    imageFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailImageNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);
                            MainActivity.adshow=true;
                            context.startActivity(intent);

                        }
                    });
                    // Same routing as in text rows: UserProfile when uid is non-empty, otherwise
                    // CatPostNew for the category.
                    imageFeed.userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (result.getUid() != null && !result.getUid().isEmpty() && !result.getUid().equals("")) {
                                Intent intent = new Intent(context, UserProfile.class);
                                intent.putExtra("uid", result.getUid());
                                MainActivity.adshow=true;
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, CatPostNew.class);
                                intent.putExtra("cat", result.getCat());
                                MainActivity.adshow=true;
                                context.startActivity(intent);
                            }

                        }
                    });
                    imageFeed.postTime.setVisibility(View.GONE);
                    imageFeed.postType.setVisibility(View.GONE);
                    // Same order as in text rows: the "#" tag is built from the category name
                    // before catname and catimage switch to the poster's.
                    if (result.getUid() != null && !result.getUid().isEmpty() && !result.getUid().equals("")) {
                        imageFeed.postType.setVisibility(View.VISIBLE);
                        imageFeed.postType.setText("#" + catname);
                        catname = result.getName();
                        catimage = result.getImage();
                        imageFeed.postTime.setText("" + TimeAgo.getTimeAgo(result.getTime()));
                        imageFeed.postTime.setVisibility(View.VISIBLE);
                        imageFeed.userStatus.setText("" + result.getUstatus());
                    } else {
                        imageFeed.userStatus.setText("" + TimeAgo.getTimeAgo(result.getTime()));
                    }
                    imageFeed.userName.setText(catname);
                    RequestOptions image_options;

                    image_options = new RequestOptions();
                    // Avatar options: circle crop, placeholder while loading and on error, high
                    // priority.
                    image_options = RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    // The avatar loader and the main image loader below are handed the same
                    // mProgress view.
                    GlideImageLoader imageLoader_image = new GlideImageLoader(imageFeed.profileView, imageFeed.mProgress);
                    imageLoader_image.loadSimpleProgress(catimage, image_options);


                    image_options = new RequestOptions();
                    // Main image options have no circle crop, so the post image keeps its own
                    // shape.
                    image_options = image_options
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    GlideImageLoader imageLoad = new GlideImageLoader(imageFeed.mainImage, imageFeed.mProgress);
                    // getStatus() is passed as the image URL, matching getItemViewType, which only
                    // returns ITEMIMAGE when status is non-null.
                    imageLoad.loadSimpleProgress(result.getStatus(), image_options);
                    break;

                case ITEMVIDEO:
                    final VideoFeed videoFeed = (VideoFeed) holder;
                    videoFeed.postTime.setVisibility(View.GONE);
                    videoFeed.postType.setVisibility(View.GONE);
                    // User posts show the poster's name and status line with a "#" category tag;
                    // category posts show the category name and, in place of a status, the
                    // relative time.
                    if (result.getUid() != null && !result.getUid().isEmpty() && !result.getUid().equals("")) {
                        videoFeed.userName.setText(result.getName());
                        videoFeed.userStatus.setText(result.getUstatus());
                        videoFeed.postType.setVisibility(View.VISIBLE);
                        videoFeed.postType.setText("#" + catname);
                        catimage = result.getImage();
                        videoFeed.postTime.setText("" + TimeAgo.getTimeAgo(result.getTime()));
                        videoFeed.postTime.setVisibility(View.VISIBLE);
                    } else {
                        videoFeed.userName.setText(catname);
                        videoFeed.userStatus.setText("" + TimeAgo.getTimeAgo(result.getTime()));

                    }
                    // getItemViewType returns ITEMVIDEO only when getVideo() is non-null, so this
                    // branch normally gets the proxy URL; the empty-string case sends the buttons
                    // below to the raw URL instead.
                    final String videoProxyUrl = result.getVideo() != null ? proxy.getProxyUrl(result.getVideo()) : "";
                    videoFeed.postLike.setText(result.getLikecount() + " " + context.getResources().getString(R.string.likestring));
                    videoFeed.postShare.setText(result.getSharecount() + " " + context.getResources().getString(R.string.sharestring));
                    // These overwrite what the branch above set, so for user posts the tag ends up
                    // as the bare category name, e.g. "Love" rather than "#Love"; visibility is
                    // still the one chosen above.
                    videoFeed.postType.setText(catname);
                    videoFeed.postTime.setText("" + TimeAgo.getTimeAgo(result.getTime()));
                    // Unlike image rows, the save button here has distinct inactive and active
                    // images.
                    videoFeed.animationView.setInactiveImage(R.drawable.save);
                    videoFeed.animationView.setActiveImage(R.drawable.save_final);
                    videoFeed.mainImage.setImageResource(R.drawable.placeholder);

                    View.OnClickListener animationClickListener;
                    // Saves the video to the device: with no network it only shows a toast;
                    // otherwise it builds a DownloadFiles bound to this row's progress views and
                    // starts a download tagged DOWNLOAD_ID, then shows the interstitial if it is
                    // ready.
                    videoFeed.animationView.setOnClickListener(animationClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!UserStatus.isNetworkConnected(context)) {
                                Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            } else {
                                // The post's time, as a string, is passed both to the
                                // DownloadFiles constructor and to executeDownloadTask.
                                String time = result.getTime() + "";
                                String url = result.getVideo();
                                // file extension taken from the video URL
                                String path_video = DownloadFiles.extensionOf(url);

                                // The row's progress layout, text and bar are handed over so
                                // DownloadFiles can report progress inside this card; catshare is
                                // passed along as well.
                                DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(), "KannadaVideoStatus", time,
                                        "image/*", videoFeed.relative_layout_progress_fragement_video,
                                        videoFeed.text_view_progress_fragement_video, videoFeed.progress_bar_fragement_video, catshare);
                                // Downloads from the proxy URL when one was made, falling back to
                                // the raw video URL only when it is empty.
                                if (videoProxyUrl.equals("")) {
                                    downloadFiles.executeDownloadTask(result.getVideo(), time, path_video, DOWNLOAD_ID);
                                } else {
                                    downloadFiles.executeDownloadTask(videoProxyUrl, time, path_video, DOWNLOAD_ID);
                                }
                                displayInterstitial();
                            }
                        }
                    });
                    // Same download path as save, but tagged WHATSAPP_ID, and it sets
                    // MainActivity.adshow instead of showing the interstitial.
                    videoFeed.whatsAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!UserStatus.isNetworkConnected(context)) {
                                Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            } else {
                                String time = result.getTime() + "";
                                String url_video = result.getVideo();
                                String path_video = DownloadFiles.extensionOf(url_video);

                                MainActivity.adshow=true;

                                DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(), "KannadaVideoStatus", time,
                                        "image/*", videoFeed.relative_layout_progress_fragement_video,
                                        videoFeed.text_view_progress_fragement_video, videoFeed.progress_bar_fragement_video, catshare);
                                if (videoProxyUrl.equals("")) {
                                    downloadFiles.executeDownloadTask(result.getVideo(), time, path_video, WHATSAPP_ID);
                                } else {
                                    downloadFiles.executeDownloadTask(videoProxyUrl, time, path_video, WHATSAPP_ID);
                                }
                            }
                        }
                    });
                    // Same download path again, tagged SHARE_ID, also setting MainActivity.adshow.
                    videoFeed.shareAnimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!UserStatus.isNetworkConnected(context)) {
                                Toast.makeText(context, "Internet Connection is not available!!", Toast.LENGTH_LONG).show();
                            } else {
                                String time = result.getTime() + "";
                                String url_video = result.getVideo();
                                MainActivity.adshow=true;
                                String path_video = DownloadFiles.extensionOf(url_video);
                                DownloadFiles downloadFiles = new DownloadFiles(context, result.getId(), "KannadaVideoStatus", time,
                                        "image/*", videoFeed.relative_layout_progress_fragement_video,
                                        videoFeed.text_view_progress_fragement_video, videoFeed.progress_bar_fragement_video, catshare);
                                if (videoProxyUrl.equals("")) {
                                    downloadFiles.executeDownloadTask(result.getVideo(), time, path_video, SHARE_ID);
                                } else {
                                    downloadFiles.executeDownloadTask(videoProxyUrl, time, path_video, SHARE_ID);
                                }
                            }
                        }
                    });
                    // Video reports go through updateReportNew, which on confirm also removes this
                    // row from the list.
                    videoFeed.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateReportNew(result.getId(), position);
                        }
                    });

                    // catname and catimage were reassigned above, so final copies are taken for
                    // the detail-screen handlers to capture.
                    final String finalCatname = catname;
                    final String finalCatImage = catimage;
                    // Opens DetailVideoNew with the post both as Gson JSON and as separate extras;
                    // from is put twice with the same value 10. Here adshow is set after
                    // startActivity.
                    videoFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailVideoNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(result);
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);

                            intent.putExtra("video", result.getVideo());
                            intent.putExtra("timestamp", result.getTime());
                            intent.putExtra("name", finalCatname);
                            intent.putExtra("cat", result.getCat());
                            intent.putExtra("id", result.getId());
                            intent.putExtra("image", result.getVimage());
                            intent.putExtra("catimage", finalCatImage);
                            intent.putExtra("uid", result.getUid());
                            intent.putExtra("uname", result.getName());
                            intent.putExtra("ustatus", result.getUstatus());
                            intent.putExtra("uimage", result.getImage());
                            intent.putExtra("from", 10);
                            context.startActivity(intent);
                            MainActivity.adshow=true;
                        }
                    });
                    // The play button opens DetailVideoNew with exactly the same extras as tapping
                    // the thumbnail.
                    videoFeed.play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailVideoNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(result);
                            intent.putExtra("from", 10);
                            intent.putExtra("myjson", myjson);

                            intent.putExtra("video", result.getVideo());
                            intent.putExtra("timestamp", result.getTime());
                            intent.putExtra("name", finalCatname);
                            intent.putExtra("cat", result.getCat());
                            intent.putExtra("id", result.getId());
                            intent.putExtra("image", result.getVimage());
                            intent.putExtra("catimage", finalCatImage);
                            intent.putExtra("uid", result.getUid());
                            intent.putExtra("uname", result.getName());
                            intent.putExtra("ustatus", result.getUstatus());
                            intent.putExtra("uimage", result.getImage());
                            intent.putExtra("from", 10);
                            context.startActivity(intent);
                            MainActivity.adshow=true;
                        }
                    });

                    RequestOptions profile_options;

                    // The avatar in video rows has no circle crop, unlike the text and image rows.
                    profile_options = new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    GlideImageLoader imageLoaderProfile = new GlideImageLoader(videoFeed.profileView, videoFeed.mProgress);
                    imageLoaderProfile.loadSimpleProgress(catimage, profile_options);


                    RequestOptions video_options;

                    video_options = new RequestOptions();
                    video_options = video_options
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    GlideImageLoader imageLoaderVideo = new GlideImageLoader(videoFeed.mainImage, videoFeed.mProgress);
                    // The thumbnail comes from getVimage(), not the video URL, and shares
                    // mProgress with the avatar loader above.
                    imageLoaderVideo.loadSimpleProgress(result.getVimage(), video_options);

                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }


    /**
     * Shows FragmentModalBottomSheet with the bitmap as a Parcelable argument and the share URL;
     * context must be a FragmentActivity, otherwise the cast throws ClassCastException.
     */
    public void shareImage(Bitmap bitmap, String share) {
        FragmentModalBottomSheet fragment = new FragmentModalBottomSheet();

        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bitmap);
        bundle.putString("share", share);
        fragment.setArguments(bundle);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "BottomSheet Fragment");

    }

    /**
     * Shows the report dialog; cancel only dismisses it, while confirm dismisses, sends
     * updateCount(key, 2, 1) with type 2 for a report and a value of 1, and shows a toast.
     */
    public void updateReport(final int key) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView retweet = (TextView) dialog.findViewById(R.id.tv_title);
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
                // The dialog is dismissed before the request is queued; the toast appears whether
                // or not the request is ever sent, since updateCount drops it when offline.
                dialog.dismiss();

                updateCount(key, 2, 1);

                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();

            }
        });
        dialog.show();
    }

    /**
     * Same dialog as updateReport, but confirm also removes the reported row at pos from the feed.
     */
    public void updateReportNew(final int key, final int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        TextView retweet = (TextView) dialog.findViewById(R.id.tv_title);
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
                removeVideo(pos);

                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();

            }
        });
        dialog.show();
    }

    /**
     * Removes by index and notifies the removal; the following notifyDataSetChanged rebinds every
     * visible row, so click handlers that captured old positions are replaced with current ones.
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeVideo(int position) {
        postResults.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Shows the interstitial only when its load has finished; otherwise the call does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    @Override
    public int getItemCount() {
        // Treats a null list as empty, so setMovies(null) gives zero rows here.
        return postResults == null ? 0 : postResults.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (postResults.get(position).getType() == 1 && postResults.get(position).getStatus() != null) {
            return ITEM;
        } else if (postResults.get(position).getType() == 2 && postResults.get(position).getStatus() != null) {
            return ITEMIMAGE;
        } else if (postResults.get(position).getType() == 3 && postResults.get(position).getVideo() != null) {
            return ITEMVIDEO;
        } else if (postResults.get(position).getStatus() != null && !postResults.get(position).getStatus().isEmpty()) {
            return LOADING;
        } else {
            return LOADING;
        }


    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void add(StatusReadNew r) {
        // Appends at the end and notifies the insert at the new last index, e.g. index 10 when the
        // list grows from 10 to 11 items.
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Adds items one at a time, so the RecyclerView gets one insert notification per item; an
     * empty page adds nothing.
     */
    public void addAll(List<StatusReadNew> moveResults) {
        for (StatusReadNew result : moveResults) {
            add(result);
        }
    }

    public void remove(StatusReadNew r) {
        // indexOf matches by equals, so only the first matching item is removed; an item not in
        // the list gives -1 and nothing happens.
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes index 0 repeatedly, each with its own removal notification, until getItemCount is
     * zero; on an empty list the loop does not run.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The footer is a no-argument StatusReadNew, and getItemViewType must send it to LOADING, so
     * its default type, status and video have to match none of the three content cases.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * Removes the last item whatever it is, so it should only be called after addLoadingFooter; on
     * an empty list the index is -1 and getItem throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = postResults.size() - 1;
        StatusReadNew result = getItem(position);

        // postResults.get returns the stored element, so this is false only if null was stored at
        // that position.
        if (result != null) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Plain list access; an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }

    /***
     * Displays Pagination retry footer view along with appropriate errorMsg
     *
     * @param show
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, String errorMsg) {
        // notifyItemChanged only schedules a rebind of the last row, the footer, so errorMsg
        // assigned just after is already in place when the footer binds; a null errorMsg keeps the
        // previous message.
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Sets the same flag and message as showRetry, so the end-of-list state is drawn with the
     * footer's error layout.
     */
    public void showEnd(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Holds the footer's spinner and error views; both the retry button and the whole error layout
     * handle taps through this holder's onClick.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleArcLoader mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = (SimpleArcLoader) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // showRetry(false, null) first rebinds the footer to its spinner and keeps the
                    // old message, then the host is asked to load the page again.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {
            // Throws NullPointerException if setCallback was never called.
            mCallback.retryPageLoad();
        }
    }

    /**
     * Looks up each text-card view once per holder so binding does not repeat findViewById; the
     * fields are bound per post in onBindViewHolder.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {

        private TextView userName, userStatus, status, postLike, postShare, postType, postTime;
        private ImageView profileView, report;
        private ProgressBar mProgress;
        private LinearLayout patterns;
        private FrameLayout colors;
        private FrameLayout mainClick;
        private RelativeLayout expand;
        private SparkButton animationView, shareAnimView, whatsAnimView, favAnimView;

        public TextFeed(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.user_name);
            userStatus = (TextView) view.findViewById(R.id.user_status);
            status = (TextView) view.findViewById(R.id.full_text);
            postLike = (TextView) view.findViewById(R.id.post_like);
            postShare = (TextView) view.findViewById(R.id.post_share);
            postTime = (TextView) view.findViewById(R.id.post_time);
            postType = (TextView) view.findViewById(R.id.post_type);
            profileView = (ImageView) view.findViewById(R.id.user_image);
            patterns = (LinearLayout) view.findViewById(R.id.pattern);
            colors = (FrameLayout) view.findViewById(R.id.colors);
            mainClick = (FrameLayout) view.findViewById(R.id.mainClick);
            expand = (RelativeLayout) view.findViewById(R.id.expandPost);
            animationView = (SparkButton) view.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) view.findViewById(R.id.shareView);
            whatsAnimView = (SparkButton) view.findViewById(R.id.shareWhatsView);
            favAnimView = (SparkButton) view.findViewById(R.id.favView);
            report = (ImageView) view.findViewById(R.id.card_option_button);

        }
    }

    /**
     * Image-card holder; unlike TextFeed its progress indicator is a CircularProgressBar, which
     * the image loaders take directly.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {

        private TextView userName, userStatus, postLike, postShare, postType, postTime;
        private ImageView profileView, mainImage;
        private CircularProgressBar mProgress;
        private ImageView report;
        private SparkButton animationView, shareAnimView, favAnimView, whatsAnimView;

        public ImageFeed(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.user_name);
            userStatus = (TextView) view.findViewById(R.id.user_status);
            postLike = (TextView) view.findViewById(R.id.post_like);
            postShare = (TextView) view.findViewById(R.id.post_share);
            profileView = (ImageView) view.findViewById(R.id.user_image);
            mainImage = (ImageView) view.findViewById(R.id.image);
            postTime = (TextView) view.findViewById(R.id.post_time);
            postType = (TextView) view.findViewById(R.id.post_type);
            mProgress = (CircularProgressBar) view.findViewById(R.id.progressBar);
            animationView = (SparkButton) view.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) view.findViewById(R.id.shareView);
            favAnimView = (SparkButton) view.findViewById(R.id.favView);
            whatsAnimView = (SparkButton) view.findViewById(R.id.shareWhatsView);
            report = (ImageView) view.findViewById(R.id.card_option_button);
        }
    }

    /**
     * Video-card holder; the last three fields are the progress layout, text and bar that
     * DownloadFiles drives during a download.
     */
    protected class VideoFeed extends RecyclerView.ViewHolder {

        private TextView userName, userStatus, postLike, postShare, postType, postTime, postSeen;
        private ImageView profileView, mainImage, play;
        private CircularProgressBar mProgress;
        private SparkButton animationView, shareAnimView, favAnimView, whatsAnimView;
        private ImageView report;
        private RelativeLayout relative_layout_progress_fragement_video;
        private TextView text_view_progress_fragement_video;
        private ProgressBar progress_bar_fragement_video;

        public VideoFeed(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.user_name);
            userStatus = (TextView) view.findViewById(R.id.user_status);
            postLike = (TextView) view.findViewById(R.id.post_like);
            postShare = (TextView) view.findViewById(R.id.post_share);
            profileView = (ImageView) view.findViewById(R.id.user_image);
            mainImage = (ImageView) view.findViewById(R.id.image);
            play = (ImageView) view.findViewById(R.id.play);
            postTime = (TextView) view.findViewById(R.id.post_time);
            postType = (TextView) view.findViewById(R.id.post_type);
            mProgress = (CircularProgressBar) view.findViewById(R.id.progressBar);
            animationView = (SparkButton) view.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) view.findViewById(R.id.shareView);
            report = (ImageView) view.findViewById(R.id.card_option_button);

            whatsAnimView = (SparkButton) view.findViewById(R.id.shareWhatsView);
            relative_layout_progress_fragement_video = (RelativeLayout) view.findViewById(R.id.relative_layout_progress_fragement_video);
            text_view_progress_fragement_video = (TextView) view.findViewById(R.id.text_view_progress_fragement_video);
            progress_bar_fragement_video = (ProgressBar) view.findViewById(R.id.progress_bar_fragement_video);
        }
    }

    /**
     * Set from the constructor argument and used only to build the updateCount calls.
     */
    private MovieService movieService;

    /**
     * Builds the Retrofit call without sending it; updateCount enqueues it.
     */
    private retrofit2.Call<String> callUpdateCount(int postid, int type, int view) {
        return movieService.updateCount(postid, type, view);
    }

    /**
     * Sends a counter update when the network is up: type 0 carries the new share total, type 1
     * the new like total, and type 2 a report with value 1. Offline calls are dropped with no
     * retry, and both the response and any failure are ignored, so the local count stays changed
     * either way.
     */
    private void updateCount(int postid, int type, int view) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(postid, type, view).enqueue(new retrofit2.Callback<String>() {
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
