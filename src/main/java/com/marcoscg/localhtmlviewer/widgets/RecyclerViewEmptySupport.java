/*
 * Switches the empty view on whenever its adapter is missing or holds one row or fewer, using the
 * file browser's ".." row as the baseline. An observer on the current adapter rechecks after
 * changes, inserts and removals. setAdapter moves the observer from the old adapter to the new
 * one, so only the shown adapter drives the empty view. setEmptyView and setAdapter both recheck
 * at once, so they work in either order.
 */
package com.marcoscg.localhtmlviewer.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view while its adapter has no row past the first. The file
 * browser's list always opens with its ".." row, so the list stays shown for that row to be tapped.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;

    /**
     * Range-changed and move events are not overridden because they leave the item count as it
     * was.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering the old adapter stops a replaced adapter's later changes from toggling
            // this list's empty view.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even for a null adapter, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // With only ".." (count 1) the empty view shows; a folder with one real entry (count
            // 2) hides it.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() <= 1;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
