/*
 * Adapts a list of HistoryEntry items to RecyclerView rows. createRow inflates one dialog_list_row
 * per view holder, and bindRow fills it with the entry's URL text and an icon whose drawable
 * resource id comes from the entry's position value. The list is held by reference, so the
 * caller's changes show up after a notify, or, as FileBrowserDialog does, after a new adapter is
 * set over the same list.
 */
package com.marcoscg.localhtmlviewer.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.model.HistoryEntry;

import java.util.List;

public class DialogListAdapter extends RecyclerView.Adapter {

    private List<HistoryEntry> items;

    public DialogListAdapter(List<HistoryEntry> items) {
        this.items = items;
    }

    /**
     * Finds the title and icon views once per inflated row, so binding does not search the layout
     * again.
     */
    class RowViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView iconView;
        private TextView titleView;

        private RowViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((RowViewHolder) holder, position);
    }

    public RowViewHolder createRow(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_row, parent, false);

        return new RowViewHolder(root);
    }

    public void bindRow(RowViewHolder holder, int position) {
        final HistoryEntry item = items.get(position);

        if (item != null) {
            holder.titleView.setText(item.getUrl());

            // A position value of -1 means no icon, so the row gets a transparent drawable and a
            // recycled row drops its old icon. A null entry is skipped, and its row keeps what it
            // last showed.
            if (item.getPosition() != -1) {
                holder.iconView.setImageResource(item.getPosition());
            } else {
                holder.iconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
