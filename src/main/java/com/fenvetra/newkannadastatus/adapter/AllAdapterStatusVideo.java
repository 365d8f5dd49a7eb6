/*
 * A RecyclerView adapter that shows a list of StatusRead posts as video tiles, with an optional
 * paging footer as the last row. Each tile shows a category name looked up through DataBaseHelper
 * and an image loaded by GlideImageLoader from the post's status value. Tapping the image opens
 * DetailVideoNew and then shows an interstitial ad if one has finished loading. For paging, call
 * addLoadingFooter while the next page loads, showRetry on failure, and removeLoadingFooter before
 * addAll adds the new page. The row type depends only on position and isLoadingAdded, so that
 * order matters.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.pojo.StatusRead;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;
import com.varunest.sparkbutton.SparkButton;

import android.database.SQLException;
import java.util.List;

public class AllAdapterStatusVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    /**
     * Built and sent its first load request in the constructor; displayInterstitial shows it only
     * once loading has finished.
     */
    InterstitialAd interstitial;
    /**
     * The caller's list is kept by reference, so add, remove and clear change the list the caller
     * passed in.
     */
    private List<StatusRead> postResults;
    private Context context;

    /**
     * True while the last element of postResults is the placeholder footer; getItemViewType reads
     * it to give that row the LOADING type.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses what the footer binds to: the error layout when true, the spinner when false.
     */
    private boolean retryPageLoad = false;
    private String errorMsg;
    /**
     * When true, opened details get type 1000 instead of the post's own category.
     */
    boolean all;

    private PaginationAdapterCallback mCallback;
    DataBaseHelper dataBaseHelper;

    /**
     * The context is kept for the database lookups, the ad and for starting the detail activity
     * from a tap.
     */
    public AllAdapterStatusVideo(Context context, List<StatusRead> postResults, boolean all) {
        this.context = context;
        this.all = all;
        this.postResults = postResults;
        dataBaseHelper = new DataBaseHelper(context);

        // Prepare the interstitial ad shown after opening a video
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));

        // The extras ask for ads rated G at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // Loading runs in the background, so taps that come before it finishes open the detail
        // screen without an ad.
        interstitial.loadAd(adRequest);

    }

    public List<StatusRead> getMovies() {
        return postResults;
    }

    /**
     * Swaps the list without any notify call, so the caller must notify the adapter for the
     * RecyclerView to pick up the new size.
     */
    public void setMovies(List<StatusRead> postResults) {
        this.postResults = postResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case ITEM:
                viewHolder = new TextFeed(inflater.inflate(R.layout.feed_post_text, parent, false));
                break;
            case ITEMIMAGE:
                viewHolder = new MovieVH(inflater.inflate(R.layout.cat_video_main, parent, false));
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // For the footer row this is the empty StatusRead added by addLoadingFooter.
        final StatusRead result = postResults.get(position);

        String catName = null;
        // The lookup runs for every bound row, the footer included; on SQLException catName stays
        // null and the title is left empty.
        try {

            catName = dataBaseHelper.getCatName(result.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }


        // getItemViewType gives ITEMIMAGE for every post and LOADING for the footer.
        switch (getItemViewType(position)) {
            case ITEM:

                break;

            case ITEMIMAGE:

                final MovieVH movieVH = (MovieVH) holder;


                movieVH.mMovieTitle.setText(catName);

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);

                // A new loader is made on each bind and tied to this holder's image and progress
                // views, so recycled holders get their own loader.
                GlideImageLoader glideImageLoader = new GlideImageLoader(movieVH.mPosterImg, movieVH.mProgress);

                // The post's status value is used as the image source; the placeholder drawable
                // covers both the wait and a failed load.
                glideImageLoader.loadSimpleProgress(result.getStatus(), requestOptions);

                // The listener is set again on every bind so that it captures the result for the
                // current position and not a recycled one.
                movieVH.mPosterImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(context, DetailVideoNew.class);
                        mIntent.putExtra("id", result.getId());
                        // With all set, the detail screen gets the fixed type 1000; otherwise it
                        // gets the post's category, for example 7 when getCat returns 7.
                        if (all) {
                            mIntent.putExtra("type", 1000);

                        } else {
                            mIntent.putExtra("type", result.getCat());

                        }
                        context.startActivity(mIntent);

                        // Called after startActivity, so the ad, when ready, appears above the new
                        // screen.
                        displayInterstitial();

                    }
                });

                break;


            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // retryPageLoad is set by showRetry or showEnd, which then rebind this last row.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    // Falls back to error_msg_unknown when no message has been passed in yet.
                    loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Does nothing when the ad has not loaded, so taps never wait on the network.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {

            interstitial.show();

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return postResults == null ? 0 : postResults.size();
    }


    /**
     * The footer added by addLoadingFooter, the last row while isLoadingAdded is true, gets
     * LOADING; every other row gets ITEMIMAGE, so the ITEM holder is never created.
     */
    @Override
    public int getItemViewType(int position) {
        final StatusRead post = postResults.get(position);

        return (position == postResults.size() - 1 && isLoadingAdded) ? LOADING : ITEMIMAGE;
    }


    /**
     * The notified index is the new last index: after adding to a list of 4, the list has 5 items
     * and position 4 is reported.
     */
    public void add(StatusRead result) {
        postResults.add(result);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Sends one insert notification per element instead of a single range notification.
     */
    public void addAll(List<StatusRead> moveResults) {
        for (StatusRead result : moveResults) {
            add(result);
        }
    }

    /**
     * indexOf matches by equals and removes only the first match; an element that is not found
     * changes nothing.
     */
    public void remove(StatusRead r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is cleared first so the footer placeholder is removed like any other row; each pass
     * removes index 0 until the count reaches zero.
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
     * The flag is set before the insert, so when the new last row binds it gets the LOADING type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusRead());
    }

    /**
     * Takes the last element to be the footer; on an empty list getItem(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = postResults.size() - 1;
        StatusRead result = getItem(position);

        // The placeholder is a real non-null object, so this check passes for the footer and the
        // row is removed.
        if (result != null) {
            postResults.remove(position);

            notifyItemRemoved(position);
        }
    }

    public StatusRead getItem(int position) {
        return postResults.get(position);
    }


    /**
     * Rebinds only the last row, which is the footer while one is present; a null message keeps
     * the previously stored one.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Sets the same state as showRetry, so the footer shows the error layout with the given
     * message when show is true.
     */
    public void showEnd(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    protected class ImageFeed extends RecyclerView.ViewHolder {

        private TextView userName, userStatus, postSeen, postType, postTime;
        private ImageView profileView, report;
        private ImageView mainImage;
        private ProgressBar mProgress;
        private SparkButton animationView, shareAnimView, favAnimView;

        public ImageFeed(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userStatus = (TextView) itemView.findViewById(R.id.user_status);
            profileView = (ImageView) itemView.findViewById(R.id.user_image);
            mainImage = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (ProgressBar) itemView.findViewById(R.id.progressBar);
            animationView = (SparkButton) itemView.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) itemView.findViewById(R.id.shareView);
            favAnimView = (SparkButton) itemView.findViewById(R.id.favView);
            report = (ImageView) itemView.findViewById(R.id.card_option_button);
        }

    }

    protected class TextFeed extends RecyclerView.ViewHolder {

        private TextView userName, userStatus, status, postSeen, postType, postTime;
        private ImageView profileView, report;
        private LinearLayout patterns;
        private FrameLayout colors, mainClick;
        private RelativeLayout expand;
        private ProgressBar mProgress;
        private SparkButton animationView, shareAnimView, favAnimView;

        public TextFeed(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userStatus = (TextView) itemView.findViewById(R.id.user_status);
            status = (TextView) itemView.findViewById(R.id.full_text);
            profileView = (ImageView) itemView.findViewById(R.id.user_image);
            patterns = (LinearLayout) itemView.findViewById(R.id.pattern);
            colors = (FrameLayout) itemView.findViewById(R.id.colors);
            mainClick = (FrameLayout) itemView.findViewById(R.id.mainClick);
            expand = (RelativeLayout) itemView.findViewById(R.id.expandPost);
            animationView = (SparkButton) itemView.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) itemView.findViewById(R.id.shareView);
            favAnimView = (SparkButton) itemView.findViewById(R.id.favView);
            report = (ImageView) itemView.findViewById(R.id.card_option_button);
        }

    }


    /**
     * Holder for a video tile: the title, the poster image and the circular progress bar that
     * GlideImageLoader updates.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {


        private TextView mMovieTitle;
        private ImageView mPosterImg;
        private CircularProgressBar mProgress;


        public MovieVH(View itemView) {
            super(itemView);

            mMovieTitle = (TextView) itemView.findViewById(R.id.name);
            mPosterImg = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);
        }
    }

    /**
     * Holder for the footer row; both the retry button and the error area react to a tap in the
     * same way.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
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

                    // Clears the retry state and rebinds the footer so it shows the spinner again,
                    // keeping the last error message for the next failure.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {

        }
    }


    private Integer[] mThumbIds = {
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
            R.color.fbutton_color_wet_asphalt

    };

    private Integer[] pattrens = {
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
            R.drawable.pyaar
    };

    /**
     * Row type values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
}
