/*
 * Feeds a RecyclerView of status posts held in a StatusReadNew list, turning each entry into one
 * of four row kinds: a text card over a tiled pattern and a solid color, an image card, a video
 * card, or a pagination footer. getItemViewType picks the kind from the entry, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, looking up the category name
 * through DataBaseHelper on every bind. Callers grow the list with add or addAll and wrap each
 * page load in addLoadingFooter and removeLoadingFooter, calling showRetry to swap the footer
 * spinner for an error text. The constructor also starts loading an interstitial ad, which
 * displayInterstitial shows once it is ready.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;
import com.varunest.sparkbutton.SparkButton;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeEnglishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder, so both switches must use the same four values.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    private static final int ITEMVIDEO = 3;
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";

    private List<StatusReadNew> postResults;
    private Context context;
    boolean all;
    private PaginationAdapterCallback mCallback;
    /**
     * Background colors for text rows, chosen by the same index as the tiled pattern, so a given
     * position always gets the same pattern and color pair.
     */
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
            R.color.fbutton_color_wet_asphalt,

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
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear, so it tracks whether a
     * footer entry has been appended.
     */
    private boolean isLoadingAdded = false;
    /**
     * Decides how the footer row binds: true shows the error layout with errorMsg, false shows the
     * spinner.
     */
    private boolean retryPageLoad = false;
    DataBaseHelper dataBaseHelper;
    /**
     * Holds the last non-null message passed to showRetry or showEnd; a null argument keeps the
     * earlier text instead of clearing it.
     */
    private String errorMsg;

    /**
     * Keeps the caller's list object itself, so later add and remove calls change that list, and
     * sends no change notification to the RecyclerView.
     */
    public void setMovies(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    /**
     * Starts with an empty list and a DataBaseHelper for category lookups, then creates the
     * interstitial with the unit id from the string resources and begins loading it right away.
     */
    public HomeEnglishAdapter(Context context, boolean all) {
        this.context = context;
        this.all = all;
        postResults = new ArrayList<>();
        dataBaseHelper = new DataBaseHelper(context);
        interstitial = new InterstitialAd(context);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));


        // The extras bundle is attached through AdMobAdapter as network extras, asking for ads
        // rated no higher than G.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        interstitial.loadAd(adRequest);


    }

    public List<StatusReadNew> getMovies() {
        return postResults;
    }

    /**
     * Returns a holder whose layout matches the type code; getItemViewType only yields these four
     * codes, so each call hits one case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.post_content_text_home, parent, false);
                viewHolder = new TextFeed(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            case ITEMIMAGE:
                View v3 = inflater.inflate(R.layout.home_view, parent, false);
                viewHolder = new MovieVH(v3);
                break;
            case ITEMVIDEO:
                View v4 = inflater.inflate(R.layout.home_view_video, parent, false);
                viewHolder = new VideoView(v4);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The category name is looked up for every row, the footer included; if the query throws
        // SQLException the name stays null and the title text ends up empty.
        StatusReadNew result = postResults.get(position);
        String catName = null;
        try {

            catName = dataBaseHelper.getCatName(result.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        switch (getItemViewType(position)) {
            case ITEM:

                final TextFeed textFeed = (TextFeed) holder;
                // Position modulo 10 picks the index into both arrays, giving 0 to 9; for position
                // 23 the index is 3, so the row gets the brush2 pattern over the alizarin color.
                int pattyrent = position % 10;
                // The pattern bitmap is decoded and wrapped in a drawable that repeats on both
                // axes, so a small tile fills the whole background.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), pattrens[pattyrent]);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textFeed.patterns.setBackgroundDrawable(bitmapDrawable);

                textFeed.colors.setBackgroundColor(ContextCompat.getColor(context, mThumbIds[pattyrent]));

                textFeed.name.setText(catName);
                textFeed.status.setText(result.getStatus());

                String myText = result.getStatus();

                // A recycled row may still hold the five-line cut of a longer post.
                textFeed.status.setMinLines(0);
                // Lifting the limits first lets the TextView lay out the full text, so the posted
                // check below counts the real number of lines.
                textFeed.status.setMaxLines(Integer.MAX_VALUE);
                // Limit the status preview to at most 5 lines once it has been laid out
                textFeed.status.post(new Runnable() {

                    @Override
                    public void run() {
                        int noOfLines = textFeed.status.getLineCount();

                        if (noOfLines > 5) {
                            textFeed.status.setLines(5);

                        }
                    }
                });


                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .error(R.drawable.placeholder)
                        .transform(new MultiTransformation(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)))
                        .priority(Priority.HIGH);


                break;
            case ITEMIMAGE:

                MovieVH movieVH = (MovieVH) holder;

                // For image rows the status field carries the image address, which is handed to
                // GlideImageLoader along with the poster view and its progress indicator.
                movieVH.mMovieTitle.setText(catName);

                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);

                GlideImageLoader imageLoader = new GlideImageLoader(movieVH.mPosterImg, movieVH.mProgress);
                imageLoader.loadSimpleProgress(result.getStatus(), requestOptions1);


                break;
            case ITEMVIDEO:

                VideoView videoVH = (VideoView) holder;

                // Video rows load their picture from getVimage rather than from the status text,
                // using the same placeholder and error drawable as image rows.
                videoVH.mMovieTitle.setText(catName);

                RequestOptions requestOptionsVideo = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);

                GlideImageLoader imageLoaderV = new GlideImageLoader(videoVH.mPosterImg, videoVH.mProgress);
                imageLoaderV.loadSimpleProgress(result.getVimage(), requestOptionsVideo);


                break;



            case LOADING:
                // The footer binds from adapter state, not from its entry, so showRetry must be
                // followed by a rebind of the last row for the change to appear.
                final LoadingVH loadingVH = (LoadingVH) holder;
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
    }


    /**
     * Does nothing if the ad has not finished loading, so a call made too early shows no ad.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    InterstitialAd interstitial ;
    @Override
    public int getItemCount() {
        // A zero count is returned when setMovies was given null, instead of failing on the
        // missing list.
        return postResults == null ? 0 : postResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with a null status become the footer row; otherwise type 2 gives an image row,
        // type 3 a video row, and any other type a text row.
        StatusReadNew srn = postResults.get(position);
        if (srn.getStatus() == null && srn.getStatus() == null)
            return LOADING;
        else if (srn.getType() == 2)
            return ITEMIMAGE;
        else if (srn.getType() == 3)
            return ITEMVIDEO;
        else
            return ITEM;
    }

    /*
        Helpers
        _________________________________________________________________________________________________
     */

    public void add(StatusReadNew r) {
        // The new entry always goes at the end, so the insert notice names index size minus one.
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    /**
     * Adds entries one by one, so the RecyclerView gets a separate insert notice for each.
     */
    public void addAll(List<StatusReadNew> moveResults) {
        for (StatusReadNew result : moveResults) {
            add(result);
        }
    }

    /**
     * indexOf compares with equals, so with duplicate entries only the first match is removed, and
     * an entry not in the list is ignored.
     */
    public void remove(StatusReadNew r) {
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list from the front, sending one removal notice per entry, and resets the footer
     * flag.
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
     * The footer is an ordinary new StatusReadNew appended to the list; it should be added only
     * after the page's entries, since removeLoadingFooter takes whatever sits last.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Assumes the footer is the last entry and the list is not empty; on an empty list
        // getItem(-1) throws IndexOutOfBoundsException.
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
     * Marks the pagination footer for retry and refreshes it, keeping the given errorMsg
     *
     * @param show     whether a retry is pending
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // notifyItemChanged only schedules a rebind for a later layout pass, so the message stored
        // just below is still the one the footer shows.
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Behaves like showRetry: it sets the same flag, refreshes the last row and keeps a non-null
     * message.
     */
    public void showEnd(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Callback for row taps and long presses; position comes from getChildAdapterPosition and can
     * be RecyclerView.NO_POSITION while the layout is changing.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the list into row clicks through a GestureDetector, without consuming
     * the touches.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The pressed row is found from the event coordinates; a press between rows
                    // finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event goes through the detector, but only a completed tap over a row calls
            // onClick; returning false leaves scrolling and child views working.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Holder for image rows, looking up the title, picture and circular progress views in
     * home_view.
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
     * Holder for a feed card layout, with user details, the main image, a progress bar and like,
     * share and favorite buttons; onCreateViewHolder never creates it.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView userStatus;
        private TextView postType;
        private ImageView profileView;
        private ImageView mainImage;
        private TextView postTime;
        private TextView postSeen;
        private ProgressBar mProgress;
        private SparkButton animationView;
        private SparkButton shareAnimView;
        private SparkButton favAnimView;
        private ImageView report;

        public ImageFeed(View v) {


            super(v);
            userName = (TextView) v.findViewById(R.id.user_name);
            userStatus = (TextView) v.findViewById(R.id.user_status);
            profileView = (ImageView) v.findViewById(R.id.user_image);
            mainImage = (ImageView) v.findViewById(R.id.image);
            mProgress = (ProgressBar) v.findViewById(R.id.progressBar);
            animationView = (SparkButton) v.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) v.findViewById(R.id.shareView);
            favAnimView = (SparkButton) v.findViewById(R.id.favView);
            report = (ImageView) v.findViewById(R.id.card_option_button);
        }
    }

    /**
     * Holder for text rows: the title, the status text, the layout that gets the tiled pattern and
     * the frame that gets the solid color.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView status;
        private LinearLayout patterns;
        private FrameLayout colors;
        private LinearLayout mainClick;

        public TextFeed(View v) {


            super(v);
            name = (TextView) v.findViewById(R.id.name);
            status = (TextView) v.findViewById(R.id.full_text);
            patterns = (LinearLayout) v.findViewById(R.id.pattern);
            colors = (FrameLayout) v.findViewById(R.id.colors);
            mainClick = (LinearLayout) v.findViewById(R.id.bodyWrapper);

        }
    }

    /**
     * Holder for video rows; it looks up the same view ids as MovieVH, but in the home_view_video
     * layout.
     */
    protected class VideoView extends RecyclerView.ViewHolder {

        private TextView mMovieTitle;
        private ImageView mPosterImg;
        private CircularProgressBar mProgress;

        public VideoView(View v) {


            super(v);
            mMovieTitle = (TextView) v.findViewById(R.id.name);
            mPosterImg = (ImageView) v.findViewById(R.id.image);
            mProgress = (CircularProgressBar) v.findViewById(R.id.movie_progress);

        }
    }


    /**
     * Holder for the pagination footer; both the retry button and the whole error area react to
     * taps.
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
        public void onClick(View view) {
            // A tap first calls showRetry(false, null), which puts the footer back to its spinner
            // while keeping the stored message, and then calls the retryPageLoad hook.
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {

        }
    }
}
