/*
 * Feeds a RecyclerView grid of StatusReadNew posts, giving each one of four row kinds: text on a
 * random colour and tiled pattern, an image, a video thumbnail, or a pagination footer. Binding
 * looks up the category name and image in DataBaseHelper by the post's cat id. Tapping a row
 * serializes the post with Gson and opens the matching detail screen. A paging host appends pages
 * with addAll and calls addLoadingFooter, removeLoadingFooter and showRetry around each load. The
 * footer's retry reaches that host through the callback given to setCallback. The report dialogs
 * send a count update through MovieService when a network is present, and the constructor starts
 * loading an interstitial that displayInterstitial shows later.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheet;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.MyApplication;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

/**
 * Keeps postResults as its only row data, and every position-based method indexes that list
 * directly, so positions passed in must be below its size.
 */
public class AllAdapterStatusDPGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    /**
     * Fifteen colour resources. onBindViewHolder picks one with nextInt(15), which gives indices 0
     * to 14, so this count and that bound must change together.
     */
    private Integer[] mThumbIds = {
            R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin,
            R.color.fbutton_color_emerald,
            R.color.fbutton_color_pumpkin, R.color.fbutton_color_nephritis,
            R.color.fbutton_color_carrot, R.color.fbutton_color_peter_river,
            R.color.fbutton_color_sun_flower, R.color.fbutton_color_belize_hole,
            R.color.fbutton_color_orange, R.color.fbutton_color_amethyst,
            R.color.fbutton_color_wisteria, R.color.fbutton_color_wet_asphalt
    };
    /**
     * Eleven tiled background drawables, indexed by nextInt(11) in onBindViewHolder. Adding or
     * removing one means changing that bound as well.
     */
    private Integer[] pattrens = {
            R.drawable.balloons, R.drawable.box,
            R.drawable.brush, R.drawable.brush2,
            R.drawable.cross,
            R.drawable.dust, R.drawable.heartfilter,
            R.drawable.joke, R.drawable.masti,
            R.drawable.phool, R.drawable.pyaar
    };
    // View Types
    private static final int ITEM = 0;
    /**
     * getItemViewType returns these values, and both onCreateViewHolder and onBindViewHolder
     * switch on them. LOADING covers the footer as well as any post whose type does not match its
     * content.
     */
    private static final int ITEMVIDEO = 3;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    private MovieService cachedmovieservice;
    InterstitialAd interstitial;

    private List<StatusReadNew> postResults;
    private Context context;

    /**
     * addLoadingFooter sets this and removeLoadingFooter and clear reset it, so it records whether
     * a footer entry sits at the end of postResults.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer row shows its error layout and message instead of the spinner.
     * showRetry and showEnd set it and then rebind the last row.
     */
    private boolean retryPageLoad = false;

    /**
     * Holds the last non-null message given to showRetry or showEnd. A null argument keeps the
     * earlier one, and if no message was ever given the footer shows error_msg_unknown.
     */
    private String errorMsg;
    private static final String WHATSAPP_ID = "com.whatsapp";
    private static final String MESSENGER_ID = "com.facebook.orca";
    private static final String TWITTER_ID = "com.twitter.android";
    private static final String FACEBOOK_ID = "com.facebook.katana";
    private static final String INSTAGRAM_ID = "com.instagram.android";
    private static final String SNAPSHAT_ID = "in.mohalla.sharechat";
    private static final String SHARE_ID = "com.android.all";
    private static final String HIKE_ID = "com.bsb.hike";
    boolean all;
    /**
     * Column count chosen by the host: 2 selects the two-column image and video layouts, and any
     * other value selects the three-column ones.
     */
    int lines;
    private static final String DOWNLOAD_ID = "com.android.download";
    private RetrofitManager retrofitManager;
    private PaginationAdapterCallback mCallback;

    /**
     * The host whose retryPageLoad the footer's retry calls.
     */
    public void setCallback(PaginationAdapterCallback callback) {
        this.mCallback = callback;
    }
    DataBaseHelper dataBaseHelper;
    private MovieService movieService;
    HttpProxyCacheServer proxy;

    /**
     * Creates the DataBaseHelper used for category lookups and starts the interstitial request
     * right away. displayInterstitial can show the ad only after that request has finished.
     */
    public AllAdapterStatusDPGrid(Context context, boolean all, MovieService movieService, int lines) {
        this.context = context;
        this.all = all;
        this.lines = lines;
        this.postResults = new ArrayList<>();
        this.movieService = movieService;
        this.dataBaseHelper = new DataBaseHelper(context);
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        // The extras ask for ads rated G at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        proxy = MyApplication.getProxy(context);

    }

    public List<StatusReadNew> getMovies() {
        return postResults;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must call a
     * notify method afterwards before the rows change.
     */
    public void setMovies(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside the four constants, and getItemViewType returns
        // only those four.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.item_grid_status, parent, false);
                viewHolder = new TextFeed(v1);
                break;
            case ITEMIMAGE:
                View v2 = lines == 2 ? inflater.inflate(R.layout.item_grid_dp, parent, false) : inflater.inflate(R.layout.item_grid_three_dp, parent, false);
                viewHolder = new ImageFeed(v2);
                break;
            case ITEMVIDEO:
                View v3 = lines == 2 ? inflater.inflate(R.layout.item_grid_video, parent, false) : inflater.inflate(R.layout.item_grid_three_video, parent, false);
                viewHolder = new VideoFeed(v3);
                break;
            case LOADING:
                View v4 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v4);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The video click handlers send this captured result. The text and image handlers instead
        // read postResults at the bound position when they are clicked.
        final StatusReadNew result = postResults.get(position);
        // A new Random on every bind means a text row gets a fresh colour and pattern each time it
        // is rebound, for example after scrolling away and back.
        Random r = new Random();
        final int color = r.nextInt(15);
        final int pattern = r.nextInt(11);

        // All lookups and binding share one try block. An SQLException from the category queries
        // skips the rest of the binding for this row, so its recycled views keep whatever they
        // showed before.
        try {
            // The category name and image are fetched once per bind and reused by every view type
            // below, including the extras of the video detail intent.
            final String finalCatname = dataBaseHelper.getCatName(result.getCat());
            final String finalCatImage = dataBaseHelper.getCatImage(result.getCat());
            dataBaseHelper.getCatShareUrl(result.getCat());
            switch (getItemViewType(position)) {
                case ITEM:
                    final TextFeed textFeed = (TextFeed) holder;
                    // The pattern bitmap is tiled in both directions so that a small drawable
                    // fills the whole row background.
                    BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), pattrens[pattern]));
                    d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textFeed.patterns.setBackgroundDrawable(d);
                    textFeed.colors.setBackgroundColor(ContextCompat.getColor(context, mThumbIds[color]));
                    textFeed.status.setText(result.getStatus());
                    textFeed.catname.setText(finalCatname);
                    textFeed.downloads.setText(result.getSharecount() + result.getLikecount() + " Downloads");
                    // A recycled row may still hold the five-line cut of a longer post.
                    textFeed.status.setMinLines(0);
                    textFeed.status.setMaxLines(Integer.MAX_VALUE);
                    // The line count is only known after layout, so the check is posted to run
                    // once the text is measured. More than five lines are cut to five with an
                    // ellipsis at the end.
                    textFeed.status.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textFeed.status.getLineCount() > 5) {
                                textFeed.status.setLines(5);
                                textFeed.status.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    });
                    // The status text and the surrounding card both open DetailTextNew with the
                    // post as JSON and from set to 10. Each also sets the static
                    // MainActivity.adshow flag before starting the activity.
                    textFeed.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, DetailTextNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            i.putExtra("from", 10);
                            i.putExtra("myjson", myjson);
                            MainActivity.adshow = true;
                            context.startActivity(i);

                        }
                    });
                    textFeed.mainClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, DetailTextNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            i.putExtra("from", 10);
                            i.putExtra("myjson", myjson);
                            MainActivity.adshow = true;
                            context.startActivity(i);
                        }
                    });
                    break;
                case ITEMIMAGE:
                    final ImageFeed imageFeed = (ImageFeed) holder;
                    imageFeed.catname.setText(finalCatname);
                    imageFeed.downloads.setText(result.getSharecount() + result.getLikecount() + " Downloads");
                    // The placeholder is set before the asynchronous load so a recycled row does
                    // not briefly show the previous post's picture.
                    imageFeed.mainImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
                    imageFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, DetailImageNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(postResults.get(position));
                            i.putExtra("from", 10);
                            i.putExtra("myjson", myjson);
                            MainActivity.adshow = true;
                            context.startActivity(i);

                        }
                    });
                    RequestOptions imageRequestOptions = new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    GlideImageLoader imageFeedLoader = new GlideImageLoader(imageFeed.mainImage, imageFeed.mProgress);
                    // For image posts the load source is getStatus, which is why getItemViewType
                    // requires a non-null status for ITEMIMAGE.
                    imageFeedLoader.loadSimpleProgress(result.getStatus(), imageRequestOptions);
                    break;
                case ITEMVIDEO:
                    final VideoFeed videoFeed = (VideoFeed) holder;
                    videoFeed.catname.setText(finalCatname);
                    videoFeed.downloads.setText(result.getSharecount() + result.getLikecount() + " Downloads");
                    videoFeed.mainImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
                    videoFeed.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The video detail screen gets the full post as JSON and also its
                            // fields as separate extras, together with the category name and image
                            // looked up above.
                            Intent i = new Intent(context, DetailVideoNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(result);
                            i.putExtra("from", 10);
                            i.putExtra("myjson", myjson);
                            i.putExtra("video", result.getVideo());
                            i.putExtra("timestamp", result.getTime());
                            i.putExtra("name", finalCatname);
                            i.putExtra("cat", result.getCat());
                            i.putExtra("id", result.getId());
                            i.putExtra("image", result.getVimage());
                            i.putExtra("catimage", finalCatImage);
                            i.putExtra("uid", result.getUid());
                            i.putExtra("uname", result.getName());
                            i.putExtra("ustatus", result.getUstatus());
                            i.putExtra("uimage", result.getImage());
                            i.putExtra("from", 10);
                            context.startActivity(i);
                            MainActivity.adshow = true;

                        }
                    });
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH);
                    GlideImageLoader imageLoader = new GlideImageLoader(videoFeed.mainImage, videoFeed.mProgress);
                    // The thumbnail is loaded from getVimage, while getVideo is the value passed
                    // to the detail screen under the video extra.
                    imageLoader.loadSimpleProgress(result.getVimage(), requestOptions);
                    // The play icon builds the same DetailVideoNew intent as a tap on the
                    // thumbnail, so both routes open the same screen.
                    videoFeed.play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, DetailVideoNew.class);
                            Gson gson = new Gson();
                            String myjson = gson.toJson(result);
                            i.putExtra("from", 10);
                            i.putExtra("myjson", myjson);
                            i.putExtra("video", result.getVideo());
                            i.putExtra("timestamp", result.getTime());
                            i.putExtra("name", finalCatname);
                            i.putExtra("cat", result.getCat());
                            i.putExtra("id", result.getId());
                            i.putExtra("image", result.getVimage());
                            i.putExtra("catimage", finalCatImage);
                            i.putExtra("uid", result.getUid());
                            i.putExtra("uname", result.getName());
                            i.putExtra("ustatus", result.getUstatus());
                            i.putExtra("uimage", result.getImage());
                            i.putExtra("from", 10);
                            context.startActivity(i);
                            MainActivity.adshow = true;
                        }
                    });
                    break;

                case LOADING:
                    final LoadingVH loadingVH = (LoadingVH) holder;
                    // retryPageLoad switches the footer between its error layout and its progress
                    // spinner. Only one of the two is visible at a time.
                    if (retryPageLoad) {
                        loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                        loadingVH.mProgressBar.setVisibility(View.GONE);
                        loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                    } else {
                        loadingVH.mErrorLayout.setVisibility(View.GONE);
                        loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a bottom sheet whose arguments carry the bitmap and the share text. context must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public void shareImage(Bitmap bitmap, String share) {

        FragmentModalBottomSheet modalBottomSheet = new FragmentModalBottomSheet();

        Bundle args = new Bundle();
        args.putParcelable("bitmap", bitmap);
        args.putString("share", share);
        modalBottomSheet.setArguments(args);

        modalBottomSheet.show(((FragmentActivity) context).getSupportFragmentManager(), "BottomSheet Fragment");
    }

    /**
     * Confirming the dialog sends updateCount with action 2 and like 1 for the post id key. It
     * shows the toast at once, without waiting for any server reply.
     */
    public void updateReport(int key) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        final TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
        final LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        final LinearLayout report = (LinearLayout) dialog.findViewById(R.id.signup_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateCount(key, 2, 1);
                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }

    /**
     * Also removes the row at position once the report is confirmed. That happens later than the
     * call, so position must still index the same post when the user taps report.
     */
    public void updateReportNew(int key, int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_dialog);
        final TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
        final LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        final LinearLayout report = (LinearLayout) dialog.findViewById(R.id.signup_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateCount(key, 2, 1);
                removeVideo(position);
                Toast.makeText(context, "Report is submitted !! We will review and remove post if found violating our policy !!", Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }

    /**
     * Removes by index, so pos must be inside postResults. The item-removed notice is followed by
     * a full data-set refresh.
     */
    public void removeVideo(int pos) {
        postResults.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }

    /**
     * Does nothing while the interstitial requested in the constructor is still loading.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public int getItemCount() {
        // postResults can be null only if setMovies was given null, since the constructor starts
        // with an empty list.
        return (postResults == null) ? 0 : postResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 with a status becomes a text row, type 2 with a status an image row, and type 3
        // with a non-null video a video row. Anything else, such as a type-3 post without a video,
        // becomes LOADING and is drawn as a footer row.
        return (postResults.get(position).getType() == 1 && postResults.get(position).getStatus() != null) ? ITEM : (postResults.get(position).getType() == 2 && postResults.get(position).getStatus() != null) ? ITEMIMAGE : (postResults.get(position).getType() == 3 && postResults.get(position).getVideo() != null) ? ITEMVIDEO : (postResults.get(position).getStatus() == null || postResults.get(position).getStatus().isEmpty()) ? LOADING : LOADING;
    }

    /**
     * Appends the item and notifies only the new last index, so existing rows are not rebound.
     */
    public void add(StatusReadNew r) {
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }


    /**
     * Adds items one at a time, with one insert notice each; for example, a page of 10 results
     * produces 10 notifyItemInserted calls.
     */
    public void addAll(List<StatusReadNew> moveResults) {
        for (StatusReadNew result : moveResults) {
            add(result);
        }
    }

    /**
     * indexOf depends on how StatusReadNew defines equality. An entry that is not found leaves the
     * list unchanged.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes index 0 until the list is empty, notifying each removal. It also resets
     * isLoadingAdded so a new footer can be added afterwards.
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
     * A blank StatusReadNew appended last stands in for the footer row that shows progress or
     * retry.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    /**
     * Takes the last entry without checking that it is the footer, so it should be called only
     * while a footer is present. On an empty list the position is -1 and getItem throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = postResults.size() - 1;
        StatusReadNew result = getItem(position);

        if (result != null) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }


    public StatusReadNew getItem(int position) {
        return postResults.get(position);
    }


    /**
     * Only the last row is rebound, where the footer is expected to be. Storing the message after
     * the notify still works because the rebind runs on a later layout pass.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Sets the same state as showRetry, so an end-of-list message appears in the footer's error
     * layout.
     */
    public void showEnd(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Builds the Retrofit call for a count update; nothing is sent until updateCount enqueues it.
     */
    private retrofit2.Call<String> callUpdateCount(int id, int action, int like) {

        return movieService.updateCount(id, action, like);

    }

    /**
     * Sends the update only when UserStatus reports a network connection, so offline calls are
     * dropped. Both the response and any failure are ignored.
     */
    private void updateCount(int id, int action, int like) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(context)) {
            callUpdateCount(id, action, like).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Holds the views of an image row, looked up once at creation so binding does not search the
     * layout again.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {

        private ImageView mainImage;
        private CircularProgressBar mProgress;
        private TextView downloads;
        private TextView catname;

        public ImageFeed(View itemView) {
            super(itemView);

            catname = (TextView) itemView.findViewById(R.id.cat_name);
            downloads = (TextView) itemView.findViewById(R.id.downloads);
            mainImage = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);
        }


    }

    /**
     * colors and patterns are separate layers, so the random colour and the tiled pattern are
     * applied independently.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {

        private TextView status;
        private TextView downloads;
        private TextView catname;
        private FrameLayout colors;
        private LinearLayout patterns;
        private CardView mainClick;

        public TextFeed(View itemView) {
            super(itemView);

            catname = (TextView) itemView.findViewById(R.id.cat_name);
            downloads = (TextView) itemView.findViewById(R.id.downloads);
            patterns = (LinearLayout) itemView.findViewById(R.id.pattern);
            colors = (FrameLayout) itemView.findViewById(R.id.colors);
            status = (TextView) itemView.findViewById(R.id.full_text);
            mainClick = (CardView) itemView.findViewById(R.id.mainClick);
        }

    }

    /**
     * Has the same views as ImageFeed plus the play icon, which opens the same detail screen as
     * the thumbnail.
     */
    protected class VideoFeed extends RecyclerView.ViewHolder {

        private TextView downloads;
        private ImageView play;
        private ImageView mainImage;
        private CircularProgressBar mProgress;
        private TextView catname;

        public VideoFeed(View itemView) {
            super(itemView);

            catname = (TextView) itemView.findViewById(R.id.cat_name);
            downloads = (TextView) itemView.findViewById(R.id.downloads);
            mainImage = (ImageView) itemView.findViewById(R.id.image);
            play = (ImageView) itemView.findViewById(R.id.play);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);

        }

    }

    /**
     * Both the retry button and the whole error layout respond to taps with the same handling.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private SimpleArcLoader mProgressBar;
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
        /**
         * Delegates to the host's callback, so setCallback must have been called first or
         * mCallback is null.
         */
        void retryPageLoad() {
            mCallback.retryPageLoad();
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // The footer switches back to the spinner before the host is asked to reload,
                    // so a second failure can show the error again through showRetry.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }
    }


}
