/*
 * Binds NotificationItem rows and reports each tap with the item, its position and its read state.
 * Rows are styled from isRead when they are bound. When a notification becomes read, the caller
 * passes the changed item to updateItem, which swaps it in by id and redraws that row. addItems
 * appends without redrawing, while clear empties the list and redraws it.
 */
package com.calveren.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.NotificationItem;

import java.util.ArrayList;

/** Rows of notifications: text and date; unread rows are bold on a tinted background. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, NotificationItem notification, int position, boolean isRead);
    }

    private final ArrayList<NotificationItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addItems(ArrayList<NotificationItem> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Puts the given item in the place of the row with its id and redraws that row. */
    public void updateItem(NotificationItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.message.setText(item.getMessage());
        holder.date.setText(item.getCreatedDate());
        // A null typeface keeps the default font family and sets only the style.
        holder.message.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        // Both states set a background, so a recycled row doesn't keep the unread tint.
        holder.itemView.setBackgroundResource(item.isRead() ? android.R.color.transparent : R.color.unread_notification);
        // isRead is read from the bound item when the row is tapped, not when it was drawn.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition(), item.isRead()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView date;

        ViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.txtNotificationMessage);
            date = view.findViewById(R.id.txtNotificationDate);
        }
    }
}
