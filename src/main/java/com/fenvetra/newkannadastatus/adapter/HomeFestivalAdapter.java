/*
 * Feeds a RecyclerView with status posts, picking a text, image, video or loading-footer row for
 * each StatusReadNew from its status and type. Paging code appends pages with addAll and brackets
 * them with addLoadingFooter and removeLoadingFooter. showRetry and showEnd switch the footer
 * between a spinner and an error message by rebinding the last row. Binding looks up each post's
 * category name through DataBaseHelper, tiles and tints text rows by position, and hands image and
 * video addresses to GlideImageLoader. The constructor also starts loading an interstitial ad, and
 * RecyclerTouchListener turns taps and long presses on rows into ClickListener calls.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.MultiTransformation;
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

public class HomeFestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so each code always pairs a layout with its holder class.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    private static final int ITEMVIDEO = 3;
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    InterstitialAd interstitial;
    DataBaseHelper dataBaseHelper;
    boolean all;
    private List<StatusReadNew> postResults;
    private Context context;
    /**
     * Last error text given to showRetry or showEnd; it is only replaced by a non-null message, so
     * an older message can outlive a later call.
     */
    private String errorMsg;
    private PaginationAdapterCallback mCallback;
    /**
     * Records whether addLoadingFooter has appended the footer; clear and removeLoadingFooter set
     * it back to false.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds as an error message with a retry control instead of a spinner;
     * showRetry, showEnd and a footer click change it.
     */
    private boolean retryPageLoad = false;
    /**
     * Background colours for text rows, indexed with the same position % 10 as pattrens, so a
     * row's tile and tint always change together.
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
            R.color.fbutton_color_wet_asphalt
    };
    /**
     * Bitmaps tiled behind text rows; position % 10 picks which one a row gets.
     */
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
            R.drawable.pyaar,
    };

    /**
     * Builds the database helper and an empty list, then sends the interstitial ad request at once
     * so the ad can finish loading before displayInterstitial is called; the ad unit id comes from
     * the inter_ad string resource.
     */
    public HomeFestivalAdapter(Context context, boolean all) {
        this.context = context;
        this.all = all;
        dataBaseHelper = new DataBaseHelper(context);
        interstitial = new InterstitialAd(context);
        postResults = new ArrayList<>();
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        Bundle extras = new Bundle();
        // The extras ask for ads rated G at most.
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        interstitial.loadAd(adRequest);

    }

    /**
     * Returns the adapter's own list, so edits made through it skip the insert and remove
     * notifications that add and remove send.
     */
    public List<StatusReadNew> getMovies() {
        return postResults;
    }

    /**
     * Swaps in a new list without notifying the RecyclerView, so the caller has to trigger a
     * refresh; a null list makes getItemCount report zero.
     */
    public void setMovies(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;
        switch (viewType) {
            case ITEM:
                v1 = inflater.inflate(R.layout.post_content_text_home, parent, false);
                viewHolder = new TextFeed(v1);
                break;
            case ITEMVIDEO:
                v1 = inflater.inflate(R.layout.home_view_video, parent, false);
                viewHolder = new VideoView(v1);
                break;
            case ITEMIMAGE:
                v1 = inflater.inflate(R.layout.home_view, parent, false);
                viewHolder = new MovieVH(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final StatusReadNew srn = postResults.get(position);
        String catName = null;

        // A failed category lookup is only logged, leaving catName null, so the row's title is set
        // to null text.
        try {
            catName = dataBaseHelper.getCatName(srn.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        switch (getItemViewType(position)) {
            case ITEM:
                TextFeed textFeed = (TextFeed) holder;
                // One index picks both tile and colour; for example position 23 gives 3, which
                // selects the brush2 tile and the alizarin colour.
                final int pos = position % 10;
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), pattrens[pos]));
                // REPEAT on both axes tiles the small bitmap across the whole layout instead of
                // stretching it to fit.
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textFeed.patterns.setBackgroundDrawable(bitmapDrawable);
                textFeed.colors.setBackgroundColor(ContextCompat.getColor(context, mThumbIds[pos]));
                textFeed.status.setText(srn.getStatus());
                textFeed.name.setText(catName);

                String status = srn.getStatus();

                // A recycled row may still hold the five-line cut of a longer post.
                textFeed.status.setMinLines(0);
                textFeed.status.setMaxLines(Integer.MAX_VALUE);
                final  TextFeed finalTextFeed = textFeed;
                // Posting delays the check until the TextView has laid out the full text and
                // getLineCount is known; a post that wraps to 8 lines is cut to 5, while a 3-line
                // post keeps its 3.
                textFeed.status.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalTextFeed.status.getLineCount() > 5) {
                            finalTextFeed.status.setLines(5);
                        }
                    }
                });



                RequestOptions requestOptions2 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .error(R.drawable.placeholder)
                        .transform(new MultiTransformation(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)))
                        .priority(Priority.HIGH);
                break;
            case ITEMIMAGE:
                final MovieVH movieVH = (MovieVH) holder;
                movieVH.mMovieTitle.setText(catName);
                // For image posts the status field holds the image address passed to the loader
                // below, while the title shows the category name.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);

                GlideImageLoader imageLoader = new GlideImageLoader(movieVH.mPosterImg, movieVH.mProgress);
                imageLoader.loadSimpleProgress(srn.getStatus(), requestOptions);
                break;
            case ITEMVIDEO:
                final VideoView videoView = (VideoView) holder;
                videoView.mMovieTitle.setText(catName);
                // Video rows load the address from getVimage rather than the status text, into the
                // same kind of image view and circular progress bar.
                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);

                GlideImageLoader imageLoader1 = new GlideImageLoader(videoView.mPosterImg, videoView.mProgress);
                imageLoader1.loadSimpleProgress(srn.getVimage(), requestOptions1);
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // The footer shows either the error layout or the spinner and hides the other, so
                // a recycled footer never shows both.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    // Falls back to the generic error string when no message has ever been stored.
                    loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    public void displayInterstitial() {
        // If Interstitial Ads are loaded, then show else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can query the adapter before any list
        // is set.
        return postResults == null ? 0 : postResults.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A post with no status, like the blank one from addLoadingFooter, is treated as the
        // footer. Otherwise type 2 gives an image row, type 3 a video row, and any other type a
        // text row.
        StatusReadNew srn = postResults.get(position);
        if (srn.getStatus() == null && srn.getStatus() == null) {
            return LOADING;
        } else if (srn.getType() == 2) {
            return ITEMIMAGE;
        } else if (srn.getType() == 3) {
            return ITEMVIDEO;
        } else return ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(StatusReadNew r) {
        // Appends and notifies only the new last index, so rows already shown are not rebound.
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    public void addAll(List<StatusReadNew> moveResults) {
        // Adds one post at a time, so an N-post page fires N insert notifications; an empty page
        // changes nothing.
        for (StatusReadNew result : moveResults) {
            add(result);
        }
    }

    public void remove(StatusReadNew r) {
        // indexOf matches with equals, so when there are duplicates only the first match is
        // removed, and a post not in the list is ignored.
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front until nothing is left, sending one removal notice per post. It also
     * resets the footer flag, because the footer is removed along with the posts.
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
     * The footer is a blank StatusReadNew whose null status makes getItemViewType return LOADING.
     * It must stay the last element, because removeLoadingFooter, showRetry and showEnd all act on
     * the last index.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Takes the last element to be the footer and removes whatever sits there when it is
        // non-null.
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
     * Rebinding the last row makes onBindViewHolder read the new flag; passing true shows the
     * error layout with the message, and false brings the spinner back.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Does the same work as showRetry: sets the flag, rebinds the last row and keeps any non-null
     * message.
     */
    public void showEnd(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Holder for video rows; it looks up the same name, image and progress ids as MovieVH, but
     * from the home_view_video layout.
     */
    protected class VideoView extends RecyclerView.ViewHolder {

        private TextView mMovieTitle;
        private ImageView mPosterImg;
        private CircularProgressBar mProgress;

        public VideoView(View itemView) {
            super(itemView);

            mMovieTitle = (TextView) itemView.findViewById(R.id.name);
            mPosterImg = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);
        }
    }

    /**
     * Holder for image rows, built from the home_view layout; the progress bar is handed to
     * GlideImageLoader together with the image view.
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
     * Holder for text rows; onBindViewHolder fills the status text and category name and styles
     * the pattern layout and colour frame.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {

        private TextView status, name;
        private LinearLayout patterns;
        private FrameLayout colors;
        private LinearLayout mainClick;

        public TextFeed(View itemView) {
            super(itemView);

            status = (TextView) itemView.findViewById(R.id.full_text);
            name = (TextView) itemView.findViewById(R.id.name);
            patterns = (LinearLayout) itemView.findViewById(R.id.pattern);
            colors = (FrameLayout) itemView.findViewById(R.id.colors);
            mainClick = (LinearLayout) itemView.findViewById(R.id.bodyWrapper);

        }
    }

    /**
     * Looks up user details, the main image, a progress bar, three SparkButtons and a report icon
     * from its layout.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {

        private TextView postType, userName, userStatus;
        private TextView postTime, postSeen;
        private ImageView profileView, report;
        private ImageView mainImage;
        private SparkButton shareAnimView, animationView, favAnimView;
        private ProgressBar mProgress;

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

    /**
     * Footer holder; the retry button and the whole error layout both react to clicks through the
     * same onClick.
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

                    // Clearing the flag first rebinds the footer as a spinner before retryPageLoad
                    // runs; passing null keeps the stored message for the next error.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {
        }
    }

    /**
     * Callbacks from RecyclerTouchListener carrying the touched row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector reports only two gestures here: a completed single tap, which
            // onInterceptTouchEvent turns into onClick, and a long press, handled in the
            // detector's own callback.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here is what makes gestureDetector.onTouchEvent return true
                    // on the tap-up event, and that is the only case that fires onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; a press on empty space or a missing
                    // listener is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // getChildAdapterPosition can yield RecyclerView.NO_POSITION for a row whose adapter
            // position is not yet known, and that value is passed on unchanged.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so child views still get their touches and
            // the list can still scroll.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
