/*
 * A RecyclerView adapter that lists Category entries as coloured cards, each with the category
 * name and an image loaded through GlideImageLoader. Paging works through a placeholder footer:
 * addLoadingFooter appends an empty Category and sets isLoadingAdded so that the last row binds as
 * a spinner, showRetry switches it to an error view, and removeLoadingFooter drops it. Because the
 * row type depends only on position and that flag, the footer has to be removed before the next
 * page is added. A nested RecyclerTouchListener, usable with any RecyclerView, turns taps and long
 * presses on child views into ClickListener calls with the adapter position.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.models.Category;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.PaginationAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class AllCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w150";

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ALL = 2;
    /**
     * Starts as an empty list owned by the adapter; setMovies replaces it with the caller's list
     * by reference.
     */
    private List<Category> catResults;
    private Context context;
    private PaginationAdapterCallback mCallback;
    /**
     * True while the last element of catResults is the footer placeholder.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses the footer's error layout over its spinner when true.
     */
    private boolean retryPageLoad = false;
    private String errorMsg;
    DataBaseHelper dataBaseHelper;
    private int which;

    public AllCatAdapter(Context context) {
        this.context = context;
        catResults = new ArrayList<>();
        dataBaseHelper = new DataBaseHelper(context);
    }

    /**
     * Runs the one-argument constructor first, so the list and database helper exist before which
     * is stored.
     */
    public AllCatAdapter(Context context, int which) {
        this(context);
        this.which = which;
    }

    public List<Category> getCatResults() {
        return catResults;
    }

    /**
     * Changes the list without notifying, so the caller has to notify the adapter for the new
     * contents to appear.
     */
    public void setMovies(List<Category> moveResults) {
        this.catResults = moveResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.item_category_status, parent, false);
                viewHolder = new MovieVH(v1);
                break;
            case LOADING:
                View v3 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v3);
                break;
            case ALL:
                View v4 = inflater.inflate(R.layout.item_category_all, parent, false);
                viewHolder = new AllHolder(v4);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // For the footer row this is the empty Category added by addLoadingFooter; only the ITEM
        // case reads it.
        Category result = catResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:

                final MovieVH movieVH = (MovieVH) holder;

                // Cycle through ten card colours by position
                bg_index = position % 10;

                // Ten fixed colours repeat every ten rows, so position 13 gives index 3 and takes
                // the same colour as positions 3 and 23.
                switch (bg_index) {
                    case 0:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#0097A7"));
                        break;
                    case 1:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#F44336"));
                        break;
                    case 2:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#009688"));
                        break;
                    case 3:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#FF9800"));
                        break;
                    case 4:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#3F51B5"));
                        break;
                    case 5:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#607D8B"));
                        break;
                    case 6:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#795548"));
                        break;
                    case 7:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#673AB7"));
                        break;
                    case 8:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#E91E63"));
                        break;
                    case 9:
                        movieVH.card_view_category_status.setCardBackgroundColor(Color.parseColor("#4CAF50"));
                        break;
                }

                movieVH.mMovieTitle.setText(result.getName());

                // DiskCacheStrategy.ALL keeps both the fetched data and the decoded image on disk,
                // so recycled rows reload the same image from cache.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);

                // A fresh loader per bind ties the request to this holder's image and progress
                // views.
                GlideImageLoader glideImageLoader = new GlideImageLoader(movieVH.mPosterImg, movieVH.mProgress);

                glideImageLoader.loadSimpleProgress(result.getImage(), requestOptions);

                break;
            case ALL:
                final AllHolder allHolder = (AllHolder) holder;
                allHolder.relative_layout_show_all_categories_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;

                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    // Uses the last message given to showRetry, or error_msg_unknown if none has
                    // been given.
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
        // A null list is reported as zero rows.
        return catResults == null ? 0 : catResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be LOADING, and only while the flag is set: with 21 rows including
        // the footer, position 20 is LOADING and positions 0 to 19 are ITEM.
        return (position == catResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends the item and reports its index, which is the new size minus one.
     */
    public void add(Category r) {
        catResults.add(r);
        notifyItemInserted(catResults.size() - 1);
    }

    /**
     * Each element gets its own insert notification through add.
     */
    public void addAll(List<Category> fResults) {
        for (Category result : fResults) {
            add(result);
        }
    }

    /**
     * Matching uses equals; only the first equal element is removed, and an element that is not
     * found is ignored.
     */
    public void remove(Category r) {
        int position = catResults.indexOf(r);
        if (position > -1) {
            catResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clearing the flag first means no row is treated as a footer while the loop removes index 0
     * until the list is empty.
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
     * The flag is set before add so the new last row binds as the loading footer.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Category());
    }

    /**
     * Removes whatever is last; on an empty list getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = catResults.size() - 1;
        Category result = getItem(position);

        if (result != null) {
            catResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Category getItem(int position) {
        return catResults.get(position);
    }


    /**
     * notifyItemChanged on the last index rebinds the footer; a null message leaves the stored one
     * unchanged.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(catResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Holds the card whose background is set by position, plus the title, the image and the
     * circular progress bar fed to GlideImageLoader.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {

        private CardView card_view_category_status;
        private TextView mMovieTitle;
        private ImageView mPosterImg;
        private CircularProgressBar mProgress;


        public MovieVH(View itemView) {
            super(itemView);

            card_view_category_status = (CardView) itemView.findViewById(R.id.card_view_category_status);

            mMovieTitle = (TextView) itemView.findViewById(R.id.name);
            mPosterImg = (ImageView) itemView.findViewById(R.id.image);
            mProgress = (CircularProgressBar) itemView.findViewById(R.id.movie_progress);
        }
    }

    /**
     * Holder for the paging footer; a tap on the retry button or the error area resets it to the
     * spinner.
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

                    // Passing null keeps the previous error message while hiding the error layout.
                    showRetry(false, null);
                    retryPageLoad();

                    break;
            }
        }

        void retryPageLoad() {

        }
    }

    /**
     * Written on every ITEM bind before the colour switch, so its value only matters during that
     * bind.
     */
    int bg_index = 0;

    private class AllHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout relative_layout_show_all_categories_all;

        public AllHolder(View itemView) {

            super(itemView);
            relative_layout_show_all_categories_all = (RelativeLayout) itemView.findViewById(R.id.relative_layout_show_all_categories_all);
        }
    }

    /**
     * Callback used by RecyclerTouchListener; position is the adapter position of the touched
     * child.
     */
    public static interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Watches touches on a RecyclerView without consuming them and reports taps and long presses
     * on child rows to a ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;


        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;

            // The detector's return value is what tells onInterceptTouchEvent that a tap has
            // finished.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report true on the up event of a tap,
                    // which triggers onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The child is looked up from the press point; getChildAdapterPosition may
                    // return NO_POSITION (-1) if the row is changing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * Every event is fed into the detector, but onClick fires only when the detector returns
         * true and a child is under the finger.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false never intercepts, so scrolling and the children's own click handling
            // keep working.
            return false;
        }

        /**
         * RecyclerView calls this only after an intercept, and the listener never intercepts, so
         * it has nothing to do.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
