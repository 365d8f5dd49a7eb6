/*
 * Asks the subclass for more items once a grid RecyclerView has scrolled to its end, unless the
 * subclass reports a load in progress or the last page reached; getTotalPageCount is not called
 * here.
 */
package com.fenvetra.newkannadastatus.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class PaginationGridScrollListener extends RecyclerView.OnScrollListener {


    GridLayoutManager layoutManager;

    public PaginationGridScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


        if (!isLoading() && !isLastPage()) {
            // Fires when the last laid-out child reaches the final item: 10 children from position
            // 20 out of 30 items gives 30 >= 30. A first position of -1, meaning nothing is
            // visible, is skipped.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }


    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();


    public abstract int getTotalPageCount();

}
