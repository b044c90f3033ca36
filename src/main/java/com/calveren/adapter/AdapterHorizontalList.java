/*
 * Turns a list of DateItem values into a horizontal strip of day cells and reports taps to a
 * DateSelectListener. setItems copies the given days, redraws the strip and scrolls the
 * RecyclerView passed to the constructor. A cell counts as selected when its day equals its own
 * selectedDay, so each item carries the selection and the adapter keeps no selected index of its
 * own.
 */
package com.calveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.DateItem;

import java.util.ArrayList;
import java.util.List;

/** A timetable's week strip: one cell per day ("Mon" over "14"), the selected day marked. */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {
    /**
     * Called with the tapped cell, its DateItem and its current adapter position; the listener
     * decides what selecting a day means.
     */
    public interface DateSelectListener {
        void onDateSelected(View view, DateItem item, int position);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final DateSelectListener listener;
    private final List<DateItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, DateSelectListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /** Shows the days and scrolls to the selected one. */
    public void setItems(List<DateItem> dates) {
        items.clear();
        items.addAll(dates);
        notifyDataSetChanged();
        // Every day that matches its selectedDay triggers a scroll, so with several matches the
        // last one wins, and with none the strip stays where it was. day must be non-null, because
        // equals is called on it.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).day.equals(items.get(i).selectedDay)) recyclerView.scrollToPosition(i);
        }
    }

    /**
     * Only forwards to setItems.
     */
    public void setDateItems(List<DateItem> dates) {
        setItems(dates);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DateItem item = items.get(position);
        boolean selected = item.day.equals(item.selectedDay);
        holder.txtDate.setText(item.dayName + "\n" + item.day);
        // Both colours are set on every bind, because cells are recycled and a reused cell would
        // otherwise keep the previous day's highlight.
        holder.txtDate.setTextColor(ContextCompat.getColor(context, selected ? android.R.color.white : android.R.color.black));
        holder.txtDate.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.theme_primary : android.R.color.transparent));
        // The position is read at tap time, not bind time, so it stays correct after items move.
        holder.itemView.setOnClickListener(v -> listener.onDateSelected(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;

        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
        }
    }
}
