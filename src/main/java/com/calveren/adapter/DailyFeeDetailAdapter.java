/*
 * Lists FeeDetail rows in the platform's one-line layout and reports taps through
 * OnItemClickListener. The click listener is attached once to each created holder, and it looks up
 * the item by the holder's position at the time of the tap.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.model.FeeDetail;

import java.util.ArrayList;
import java.util.List;

/** The day's fee rows; a tapped row goes to the listener. */
public class DailyFeeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OnItemClickListener listener;
    private final List<FeeDetail> items = new ArrayList<>();

    public DailyFeeDetailAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to create
        // one.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> listener.onItemClick(v, items.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the rows and redraws the list at once.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, FeeDetail feeDetail, int position);
    }
}
