/*
 * Sorts each onScrolled call into one of three empty hooks, so a subclass overrides only the edges
 * it needs.
 */
package com.marcoscg.localhtmlviewer.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Tells a RecyclerView's scrolling apart as reaching the top, reaching the bottom, or moving
 * between them. Subclasses override the callbacks they need.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The top is checked first, so a list too short to scroll reports reaching the top and
        // never the bottom.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachedTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onReachedBottom();
        } else {
            onScrollStarted();
        }
    }

    public void onReachedTop() {
    }

    public void onReachedBottom() {
    }

    public void onScrollStarted() {
    }
}
