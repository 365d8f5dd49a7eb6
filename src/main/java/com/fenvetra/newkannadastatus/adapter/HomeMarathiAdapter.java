/*
 * Adapts a paged list of StatusReadNew posts into a RecyclerView with four kinds of row: text,
 * image, video and a loading footer, chosen per position by getItemViewType. Binding a row looks
 * up its category name through DataBaseHelper, loads image and video thumbnails through
 * GlideImageLoader, and gives text rows a tiled pattern and a colour picked from the position.
 * Callers append pages with add or addAll, bracket each fetch with addLoadingFooter and
 * removeLoadingFooter, and switch the footer into its error state with showRetry or showEnd. Those
 * two calls share the retryPageLoad flag and errorMsg with the footer's binding. The adapter also
 * loads an interstitial ad when it is built, and RecyclerTouchListener turns taps and long presses
 * on rows into ClickListener callbacks.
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

public class HomeMarathiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE = 2;
    private static final int ITEMVIDEO = 3;
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";
    private List<StatusReadNew> postResults;
    private Context context;
    private PaginationAdapterCallback mCallback;
    /**
     * Colour resources for text-row backgrounds, indexed by position % 10. For example, position
     * 13 gives index 3, which is fbutton_color_alizarin.
     */
    private Integer[] mThumbIds = {
            R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin, R.color.fbutton_color_emerald,
            R.color.fbutton_color_pumpkin, R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot,
            R.color.fbutton_color_peter_river, R.color.fbutton_color_sun_flower, R.color.fbutton_color_belize_hole,
            R.color.fbutton_color_orange, R.color.fbutton_color_amethyst, R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt
    };
    /**
     * Tileable drawables for text-row backgrounds, also indexed by position % 10. For example,
     * position 13 gives index 3, which is brush2.
     */
    private Integer[] pattrens = {
            R.drawable.balloons, R.drawable.box, R.drawable.brush,
            R.drawable.brush2, R.drawable.cross, R.drawable.dust, R.drawable.heartfilter,
            R.drawable.joke, R.drawable.masti, R.drawable.phool, R.drawable.pyaar
    };

    DataBaseHelper dataBaseHelper;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    boolean all;
    // Interstitial feed//
    InterstitialAd interstitial;
    /**
     * Text for the footer's error state. It keeps its last non-null value, because showRetry and
     * showEnd only overwrite it when they are passed a message.
     */
    private String errorMsg;
    /**
     * Each new adapter creates its own interstitial and starts loading it.
     */
    public HomeMarathiAdapter(Context context, boolean all) {
        this.context = context;
        this.all = all;
        postResults = new ArrayList<>();
        dataBaseHelper = new DataBaseHelper(context);
        interstitial = new InterstitialAd(context);

        // The ad unit id comes from a string resource. The bundle is attached as AdMob network
        // extras, and its max_ad_content_rating of G limits the rating of the ads served to this
        // interstitial.
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    public List<StatusReadNew> getMovies() {
        return postResults;
    }

    public void setMovies(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType only returns these four constants, so every view type gets a holder
        // here.
        switch (viewType) {
            case ITEMIMAGE:
                View mImagePost = inflater.inflate(R.layout.home_view, parent, false);
                viewHolder = new MovieVH(mImagePost);
                break;
            case ITEMVIDEO:
                View mVideoPost = inflater.inflate(R.layout.home_view_video, parent, false);
                viewHolder = new VideoView(mVideoPost);
                break;
            case LOADING:
                View mLoadingPost = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(mLoadingPost);
                break;
            case ITEM:
                View mTextPost = inflater.inflate(R.layout.post_content_text_home, parent, false);
                viewHolder = new TextFeed(mTextPost);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The category lookup runs before the switch for every row type. If it throws
        // SQLException, catName stays null and the row's title text is set to null.
        StatusReadNew result = postResults.get(position);
        String catName = null;
        try {
            catName = dataBaseHelper.getCatName(result.getCat());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        switch (getItemViewType(position)) {
            case ITEMIMAGE:
                final MovieVH movieVH = (MovieVH) holder;
                movieVH.mMovieTitle.setText(catName);
                RequestOptions options1 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);
                new GlideImageLoader(movieVH.mPosterImg, movieVH.mProgress).loadSimpleProgress(result.getStatus(), options1);
                break;
            case ITEMVIDEO:
                final VideoView videoVH = (VideoView) holder;
                videoVH.mMovieTitle.setText(catName);
                RequestOptions options2 = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH);
                new GlideImageLoader(videoVH.mPosterImg, videoVH.mProgress).loadSimpleProgress(result.getVimage(), options2);
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // While retryPageLoad is set, the footer shows the error layout instead of the
                // spinner. A null errorMsg falls back to the generic unknown-error string.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case ITEM:
                final TextFeed textFeed = (TextFeed) holder;
                // The pattern and the colour share the same index. For example, position 27 gives
                // 27 % 10 = 7, so the row gets the joke drawable tiled in both directions over
                // fbutton_color_carrot.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), pattrens[position % 10]));
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textFeed.patterns.setBackgroundDrawable(bitmapDrawable);
                textFeed.colors.setBackgroundColor(ContextCompat.getColor(context, mThumbIds[position % 10]));
                textFeed.status.setText(result.getStatus());
                textFeed.name.setText(catName);
                String substring = result.getStatus();
                // A recycled row may still hold the five-line cut of a longer post.
                textFeed.status.setMinLines(0);
                textFeed.status.setMaxLines(Integer.MAX_VALUE);
                // The line count is only known after the TextView has been laid out, so the check
                // is posted to run after layout. A post longer than five lines is then cut to
                // exactly five.
                textFeed.status.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textFeed.status.getLineCount() > 5) {
                            textFeed.status.setLines(5);
                        }
                    }
                });
                RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .error(R.drawable.placeholder)
                        .transform(new MultiTransformation(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)))
                        .priority(Priority.HIGH);
                break;
        }
    }

    /**
     * When the ad is still loading or failed to load, this does nothing. Only the ad requested in
     * the constructor can be shown, because no new request is made here.
     */
    public void displayInterstitial() {
        // interstitial.show() is only called after interstitial.isLoaded() returns true.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so isEmpty and clear stop cleanly in that case.
        return postResults == null ? 0 : postResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null status marks a row as the loading footer, which addLoadingFooter appends as a
        // StatusReadNew built with its no-argument constructor. Type 2 gives an image row, type 3
        // a video row, and any other type falls through to a text row.
        StatusReadNew statusReadNew = postResults.get(position);
        if (statusReadNew.getStatus() == null && statusReadNew.getStatus() == null) {
            return LOADING;
        } else if (statusReadNew.getType() == 2) {
            return ITEMIMAGE;
        } else if (statusReadNew.getType() == 3) {
            return ITEMVIDEO;
        } else {
            return ITEM;
        }
    }

    public void add(StatusReadNew r) {
        // The new item always lands at the end, so the insert notification uses the last index.
        postResults.add(r);
        notifyItemInserted(postResults.size() - 1);
    }

    public void addAll(List<StatusReadNew> moveResults) {
        // Each item triggers its own insert notification. A page of 20 posts therefore sends 20
        // separate notifyItemInserted calls.
        for (StatusReadNew result : moveResults) {
            add(result);
        }
    }

    public void remove(StatusReadNew r) {
        // indexOf compares items with equals and removes only the first match. An item that is not
        // in the list gives -1, and the call then does nothing.
        int position = postResults.indexOf(r);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Each pass removes whatever sits at index 0 and sends one removal notification, so the
        // loop ends once getItemCount reaches zero.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The empty StatusReadNew is what getItemViewType recognises as the LOADING row, so the footer
     * always sits after the last post added.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The last row is taken to be the footer, so call this only after addLoadingFooter. On an
        // empty list the index is -1 and getItem throws.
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

    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // This rebinds only the last row, which is the footer while one is present. The rebind
        // happens on a later layout pass, so errorMsg set on the following line is still the
        // message that appears.
        notifyItemChanged(postResults.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    public void showEnd(boolean show,String errorMessage) {
        // Uses the same flag and message as showRetry, so the footer shows errorMessage in its
        // error layout in exactly the same way.
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);
        if (errorMessage != null) this.errorMsg = errorMessage;
    }


    /**
     * Holder for image posts (type 2). It carries the category title, the poster image and a
     * circular progress bar that GlideImageLoader drives while the image loads.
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
     * Holds the views of a post card with user name, status, profile and main images, a progress
     * bar, like, share and favourite SparkButtons, and an option button.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView postSeen;
        private TextView postTime;
        private TextView postType;
        private TextView userStatus;
        private ImageView profileView;
        private ProgressBar mProgress;
        private SparkButton animationView;
        private SparkButton shareAnimView;
        private SparkButton favAnimView;
        private ImageView report;
        private ImageView mainImage;

        public ImageFeed(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.user_name);
            userStatus = (TextView) view.findViewById(R.id.user_status);
            profileView = (ImageView) view.findViewById(R.id.user_image);
            mainImage = (ImageView) view.findViewById(R.id.image);
            mProgress = (ProgressBar) view.findViewById(R.id.progressBar);
            animationView = (SparkButton) view.findViewById(R.id.likeView);
            shareAnimView = (SparkButton) view.findViewById(R.id.shareView);
            favAnimView = (SparkButton) view.findViewById(R.id.favView);
            report = (ImageView) view.findViewById(R.id.card_option_button);
        }
    }

    /**
     * Holder for video posts (type 3). It finds the same view ids as MovieVH, but inflates
     * home_view_video and is bound to the post's vimage thumbnail.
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
     * Holder for text posts. The status text, the category name, the pattern layer and the colour
     * layer are all filled in onBindViewHolder.
     */
    protected class TextFeed extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView status;
        private LinearLayout patterns;
        private FrameLayout colors;
        private LinearLayout mainClick;

        public TextFeed(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            status = (TextView) view.findViewById(R.id.full_text);
            patterns = (LinearLayout) view.findViewById(R.id.pattern);
            colors = (FrameLayout) view.findViewById(R.id.colors);
            mainClick = (LinearLayout) view.findViewById(R.id.bodyWrapper);
        }
    }

    /**
     * Holder for the footer row. Its error layout and spinner are toggled in onBindViewHolder
     * according to retryPageLoad.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;
        private SimpleArcLoader mProgressBar;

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
            // A tap on either the retry button or the error layout clears the error state first.
            // The footer then rebinds with its spinner, and only after that is retryPageLoad
            // called.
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

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Listens to the touches on a RecyclerView and reports which child was tapped or long-pressed,
     * together with its adapter position.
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
                    // Long presses are reported from inside the detector's callback. The child is
                    // found from the coordinates of the press.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // getChildAdapterPosition can return RecyclerView.NO_POSITION for a child that is
            // being removed, so receivers may get -1.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the child views' own
            // click handling still get the events.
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
