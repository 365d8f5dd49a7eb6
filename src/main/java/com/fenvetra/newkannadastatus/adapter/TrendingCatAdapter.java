/*
 * Feeds a RecyclerView with pages of CatItems, each drawn as a tile with its name and a
 * Glide-loaded image, plus an optional load-more footer at the end. addLoadingFooter sets
 * isLoadingAdded and appends a blank CatItems, and while the flag is set getItemViewType treats
 * the last position as the footer. removeLoadingFooter clears the flag and drops the last row.
 * showRetry switches that footer between progress and error text through the shared retryPageLoad
 * flag and errorMsg. RecyclerTouchListener reports taps and long presses on rows to a
 * ClickListener.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.pojo.CatItems;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class TrendingCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String BASE_URL_IMG="https://image.tmdb.org/t/p/w150";
    /**
     * Rows shown, footer included; replaced as a reference by setMovies and changed in place by
     * the helpers.
     */
    private List<CatItems> catResults;
    private Context context;

    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int HERO = 2;

    /**
     * Marks the last row as the footer; getItemViewType reads it, so it must match whether the
     * blank entry really is last.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    /**
     * Last non-null message from showRetry; while null, the footer shows error_msg_unknown.
     */
    private String errorMsg;

    private PaginationAdapterCallback mCallback;

    public TrendingCatAdapter(Context context) {
        this.context = context;
        catResults = new ArrayList<>();
    }

    public List<CatItems> getCatResults() {
        return catResults;
    }

    public void setMovies(List<CatItems> catResults) {
        // Stores the reference without notifying, so the caller must notify the RecyclerView.
        this.catResults = catResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.cat_image, parent, false);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched before the type check, so the footer's blank CatItems is read too, though only
        // ITEM rows use it.
        CatItems catItems = catResults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                // String concatenation prints a null name or image as "null" in the log.
                Log.e("Name: ",catItems.getName()+" Image: "+catItems.getImage());
                movieVH.mMovieTitle.setText(catItems.getName());


                // DiskCacheStrategy.ALL keeps both the downloaded image and its resized versions
                // on disk for later binds.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.placeholder).priority(Priority.HIGH);

                GlideImageLoader imageLoader = new GlideImageLoader(movieVH.mPosterImg,movieVH.mProgress);
                imageLoader.loadSimpleProgress(catItems.getImage(), requestOptions);
                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // Error mode hides the progress bar and shows the message; otherwise the reverse.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public int getItemCount() {
        return catResults == null ? 0 : catResults.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: five categories plus a footer give six rows; with the flag set, position 5 is
        // LOADING and 0 to 4 are ITEM. If a page is added while the footer is still present, the
        // footer is no longer last and binds as an ITEM tile from the blank CatItems, so
        // removeLoadingFooter must come first.
        return (position == catResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
   |--------------------------------------------------------------------------
   | View Holders
   |--------------------------------------------------------------------------
   |
   | A category item holder (MovieVH) and a view for load more data (LoadingVH).
    */

    protected class MovieVH extends RecyclerView.ViewHolder {
        /**
         * Holder for category tiles: name text, image view and a circular progress bar passed to
         * the image loader.
         */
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
     * Footer holder; the retry button and the error layout share one click handler.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircularProgressBar mProgressBar;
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
            // Either tap resets the footer to progress mode, keeping the last error text, then
            // calls retryPageLoad.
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

    public void add(CatItems movie) {
        // Appends and notifies the new last index, size minus one after the append.
        catResults.add(movie);
        notifyItemInserted(catResults.size() - 1);
    }

    public void addAll(List<CatItems> moveResults) {
        // One insert notification per element, in list order.
        for (CatItems result : moveResults) {
            add(result);
        }
    }

    public void remove(CatItems city) {
        // Removes the first entry equal to the argument; absent entries are ignored.
        int position = catResults.indexOf(city);
        if (position > -1) {
            catResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Clears the footer flag, then removes row 0 until the list is empty, one notification per
        // row; retry state and message stay.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // Set before add so the new last row is already typed LOADING when the insert is laid out.
        isLoadingAdded = true;
        add(new CatItems());
    }

    public void removeLoadingFooter() {
        // Clearing the flag first turns the last row back into the ITEM type; the row removed is
        // whatever is last, and an empty list throws IndexOutOfBoundsException.
        isLoadingAdded = false;

        int position = catResults.size() - 1;
        CatItems result = getItem(position);

        if (result != null) {
            catResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public CatItems getItem(int position) {
        return catResults.get(position);
    }

    /**
     * Displays pagination retry footer view along with appropriate errorMsg
     *
     *
     * @param show whether the retry footer is shown
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, String errorMsg) {
        // Notifies only the last position, where the footer sits; a null message keeps the earlier
        // one.
        retryPageLoad = show;
        notifyItemChanged(catResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * The position comes from getChildAdapterPosition and may be RecyclerView.NO_POSITION for a
     * row without a current position.
     */
    public interface ClickListener{
        void onClick(View view, int p);
        void onLongClick(View view, int p);
    }

    /**
     * Observes touches only; onInterceptTouchEvent always returns false, so scrolling and row
     * clicks still work.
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
                            // Long presses arrive through the detector callback and are reported
                            // for the row under the press point, if any.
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
