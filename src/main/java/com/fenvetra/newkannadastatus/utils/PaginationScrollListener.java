/*
 * Uses the same end-of-list trigger for a LinearLayoutManager: once the last visible row is the
 * final item, loadMoreItems runs unless isLoading or isLastPage says otherwise; getTotalPageCount
 * is not used here.
 */
package com.fenvetra.newkannadastatus.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {


    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


        if (!isLoading()) {
            if (!isLastPage()) {
                // visibleItemCount + firstVisibleItemPosition is one past the last visible index:
                // 5 rows from position 15 gives 20, which matches 20 total items. An empty list
                // reports -1 and is excluded.
                if (((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                        && firstVisibleItemPosition >= 0) {
                    loadMoreItems();
                }
            }
        }
    }


    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract int getTotalPageCount();

}
