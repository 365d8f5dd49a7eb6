/*
 * Feeds a RecyclerView with a growing list of StatusReadNew posts. Entries with a video are drawn
 * as image tiles, each titled with a category name that DataBaseHelper looks up. Entries whose
 * getVideo() is null are drawn as the load-more footer. Callers append pages with add or addAll,
 * append a blank footer entry with addLoadingFooter and take it off with removeLoadingFooter.
 * showRetry or showEnd switch the footer to its error view through state that onBindViewHolder
 * reads. The constructor also starts loading an interstitial ad, and RecyclerTouchListener turns
 * row taps and long presses into ClickListener calls.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String BASE_URL_IMG="https://image.tmdb.org/t/p/w150";
    /**
     * Backing list for every row, the footer entry included; add, remove and the footer helpers
     * change it in place and send the matching notify call, and setMovies can swap it for another
     * list or null.
     */
    private List<StatusReadNew> postResults;
    private Context context;
    boolean all;
    /**
     * Created and asked to load in the constructor; displayInterstitial checks isLoaded so nothing
     * is shown before the ad has arrived.
     */
    InterstitialAd interstitial;
    /**
     * Opened with the adapter's context and queried on every bind to turn a post's category value
     * into the name shown as the tile title.
     */
    DataBaseHelper dataBaseHelper;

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
            R.color.fbutton_color_amethyst ,
            R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt,
    };

    private Integer[] pattrens={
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

    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEMIMAGE=2;


    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; getItemViewType here
     * decides from the entry itself, not from this flag.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer row binds in error mode: error layout visible, arc loader gone.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message passed to showRetry or showEnd; a later call with null keeps it, and
     * while it is null the footer falls back to the error_msg_unknown string.
     */
    private String errorMsg;

    private PaginationAdapterCallback mCallback;

    public HomeVideoAdapter(Context context, boolean all) {
        this.context = context;
        this.all=all;
        // Starts empty, so getItemCount is 0 until rows are added.
        postResults = new ArrayList<>();
        dataBaseHelper=new DataBaseHelper(context);

        interstitial = new InterstitialAd(context);
        // The ad unit id comes from the inter_ad string resource; loadAd returns at once while the
        // ad loads in the background.
        interstitial.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        // The extras ask for ads rated G at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        interstitial.loadAd(adRequest);
    }

    public List<StatusReadNew> getMovies() {
        return postResults;
    }

    /**
     * Keeps the given reference without any notify call, so the caller must notify the
     * RecyclerView itself, and later add and remove calls change the caller's list; with null,
     * getItemCount reports 0 but add throws.
     */
    public void setMovies(List<StatusReadNew> postResults) {
        this.postResults = postResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEMIMAGE:
                View v2 = inflater.inflate(R.layout.home_view_video, parent, false);
                viewHolder = new MovieVH(v2);
                break;
            case ITEM:
                View v3 = inflater.inflate(R.layout.post_content_text_home, parent, false);
                viewHolder = new TextFeed(v3);
                break;
            case LOADING:
                View v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The category lookup runs for every row, the footer entry too, before the view type is
        // known; if it throws SQLException the trace is printed and cat stays null for the title.
        StatusReadNew srn = postResults.get(position);


        String cat = null;
        try {
            cat =dataBaseHelper.getCatName(srn.getCat());
        } catch (SQLException e) {
            e.printStackTrace();

        }
        // ITEMIMAGE rows and the loading footer are filled in; TextFeed rows get no data.
        switch (getItemViewType(position)) {
            case ITEMIMAGE:
                final MovieVH movieVH = (MovieVH) holder;

                movieVH.mMovieTitle.setText(cat);
                // Log.e takes a non-null message, so a null image URL is logged as "null".
                Log.e("Video", "" + srn.getVimage());
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder).priority(Priority.HIGH);

                // A fresh loader per bind ties this row's poster view and circular progress bar to
                // the image URL, with the placeholder used both while loading and on error.
                GlideImageLoader imageLoader = new GlideImageLoader(movieVH.mPosterImg,movieVH.mProgress);
                imageLoader.loadSimpleProgress(srn.getVimage(), requestOptions);

                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // Error mode hides the loader and shows the message, normal mode does the reverse,
                // so a rebound footer never shows both.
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
     * Does nothing if the ad has not finished loading or failed to load; the call is not kept for
     * later.
     */
    public void displayInterstitial(){
        if (interstitial.isLoaded()){
            interstitial.show();
        }
    }

    @Override
    public int getItemCount() {
        // Null-checked because setMovies may store null.
        return postResults == null ? 0 : postResults.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only getVideo() decides the type: null gives the LOADING footer, anything else the
        // ITEMIMAGE tile; position and isLoadingAdded play no part.
        StatusReadNew srn = postResults.get(position);
        int value;
        if (srn.getVideo() == null && srn.getVideo()==null)
            value=LOADING;
        else
            value=ITEMIMAGE;
        return value;

    }


    /*
   |--------------------------------------------------------------------------
   | View Holders
   |--------------------------------------------------------------------------
   |
   | Text, image and video feed holders, and a view for load more data (LoadingVH).
    */

    protected class TextFeed extends RecyclerView.ViewHolder {
        /**
         * Views of the text post layout: name line, full text, pattern and color backgrounds, and
         * the body wrapper.
         */
        private TextView name,status;
        private LinearLayout mainClick,patterns;
        private FrameLayout colors;

        public TextFeed(View itemView) {
            super(itemView);

            //cat and user name
            name =  itemView.findViewById(R.id.name);
            status =  itemView.findViewById(R.id.full_text);
            patterns = itemView.findViewById(R.id.pattern);
            colors=itemView.findViewById(R.id.colors);
            mainClick=itemView.findViewById(R.id.bodyWrapper);

        }
    }

    /**
     * Holds the views of an image post layout: author name, status and picture, the main image
     * with its progress bar, like, share and favourite SparkButtons, and the options button.
     */
    protected class ImageFeed extends RecyclerView.ViewHolder {
        private ImageView profileView,mainImage,report;
        private TextView userName, userStatus,postSeen, postTime, postType;
        private SparkButton animationView,shareAnimView,favAnimView;
        private ProgressBar mProgress;
        public ImageFeed(View itemView) {
            super(itemView);

            //Profile image and word
            userName =  itemView.findViewById(R.id.user_name);
            userStatus =  itemView.findViewById(R.id.user_status);
            profileView =  itemView.findViewById(R.id.user_image);

            //main image
            mainImage =  itemView.findViewById(R.id.image);
            mProgress =  itemView.findViewById(R.id.progressBar);

            //similar to cat
            animationView=itemView.findViewById(R.id.likeView);
            shareAnimView=itemView.findViewById(R.id.shareView);
            favAnimView=itemView.findViewById(R.id.favView);
            report=itemView.findViewById(R.id.card_option_button);

        }
    }

    /**
     * Holder for ITEMIMAGE rows; onBindViewHolder writes the category name into the title and
     * hands the poster view and circular bar to the image loader.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView mMovieTitle;
        private ImageView mPosterImg;
        private CircularProgressBar mProgress;

        public MovieVH(View itemView){
            super(itemView);

            mMovieTitle= itemView.findViewById(R.id.name);
            mPosterImg= itemView.findViewById(R.id.image);

            mProgress= itemView.findViewById(R.id.movie_progress);
        }
    }

    /**
     * Footer holder; the retry button and the whole error layout are both wired to the same click
     * handler.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleArcLoader mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Either view first resets the footer to progress mode through showRetry(false, null),
            // which keeps the last error text, then calls retryPageLoad.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad(){

        };


    }

/*
    |--------------------------------------------------------------------------
    | Helpers -> Add Loading Footer Misc
    |--------------------------------------------------------------------------
    */

    public void add(StatusReadNew movie) {
        // Appends and notifies the new last index: with three rows the item lands at index 3 and
        // notifyItemInserted(3) is sent.
        postResults.add(movie);
        notifyItemInserted(postResults.size() - 1);
    }

    public void addAll(List<StatusReadNew> moveResults) {
        // Sends one insert notification per element, in list order.
        for (StatusReadNew result : moveResults) {
            add(result);
        }
    }

    public void remove(StatusReadNew city) {
        // indexOf matches by equals, so only the first equal entry is removed; an entry not in the
        // list is ignored without any notification.
        int position = postResults.indexOf(city);
        if (position > -1) {
            postResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Resets the footer flag, then removes row 0 repeatedly, each with its own
        // notifyItemRemoved(0); retryPageLoad and errorMsg are left as they were.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }



    public void addLoadingFooter() {
        // The footer is a blank StatusReadNew appended as the last row.
        isLoadingAdded = true;
        add(new StatusReadNew());
    }

    public void removeLoadingFooter() {
        // Removes whatever is last without checking that it is the footer, so call it only while
        // the footer is the last row, before adding the next page; on an empty list getItem(-1)
        // throws IndexOutOfBoundsException.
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
     * Displays pagination retry footer view along with appropriate errorMsg
     *
     *
     * @param show whether the retry footer is shown
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, String errorMsg) {
        // Only the last row is notified, where the footer is expected; for example showRetry(true,
        // "Timeout") shows the error layout with that text, and a later showRetry(false, null)
        // hides it but keeps "Timeout" for next time.
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    public void showEnd(boolean show, String errorMsg) {
        // Does the same as showRetry: it sets the same flag, so an end state is shown through the
        // footer's error layout and message.
        retryPageLoad = show;
        notifyItemChanged(postResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Callbacks receive the touched row view and its adapter position, which
     * getChildAdapterPosition reports as RecyclerView.NO_POSITION when the row has no current
     * position.
     */
    public interface ClickListener{
        void onClick(View view, int p);
        void onLongClick(View view, int p);
    }

    /**
     * Attach with addOnItemTouchListener; it watches touches and never consumes them.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{
        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener)
        {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new
                    GestureDetector.SimpleOnGestureListener()
                    {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e){ return true; }

                        @Override
                        public void onLongPress(MotionEvent e){
                            // A long press is reported from the detector's own callback, for the
                            // row under the press point, if any.
                            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                            if(child != null && clickListener!= null){
                                clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                            }
                        }
                    }
            );
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
            // Every event goes through the detector; returning false lets the RecyclerView and its
            // rows keep handling scrolls and clicks as usual.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (clickListener != null && child != null && gestureDetector.onTouchEvent(e))
            {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e){}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept){}
    }
}
