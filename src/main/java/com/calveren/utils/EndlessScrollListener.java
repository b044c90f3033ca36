package com.calveren.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. It waits for the first page
 * (it starts as loading) and starts over when the list is emptied. A page asked for is not waited
 * for: each caller's own flag, cleared before its request and set again by the answer, keeps a
 * second request from starting and lets a later scroll ask again after a failed page.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /** Rows left below the last visible one when the next page is asked for. */
    private static final int THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total < previousTotal) {
            page = 0;
            previousTotal = total;
            loading = total == 0;
        }
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + THRESHOLD >= total) {
            page++;
            onLoadMore(page, total);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
