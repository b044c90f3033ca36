/*
 * Shows a list of WorkItem rows in the item_list_row layout, reusing PreviousNoticeAdapter's
 * ViewHolder for its title, detail and date views. Callers fill the list with addItems or empty it
 * with clearItems, and each bound row forwards taps to the ItemClickListener given at
 * construction.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.WorkItem;
import com.calveren.utils.DateUtils;

import java.util.ArrayList;

/** Rows of works: title, type and subject, and the work's date; a tap hands the work on. */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {
    public interface ItemClickListener {
        void onItemClick(View view, WorkItem item, int position);
    }

    private final ArrayList<WorkItem> works = new ArrayList<>();
    private final ItemClickListener listener;

    public PreviousWorkAdapterNew(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends without notifying the adapter, so new rows show only once the caller calls a notify
     * method; clearItems, by contrast, notifies by itself.
     */
    public void addItems(ArrayList<WorkItem> list) {
        works.addAll(list);
    }

    public void clearItems() {
        works.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PreviousNoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviousNoticeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreviousNoticeAdapter.ViewHolder holder, int position) {
        WorkItem work = works.get(position);
        holder.title.setText(work.getTitle());
        holder.detail.setText(work.getWorkType() + " - " + work.getSubject());
        holder.date.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
        // The position is read at tap time through getAdapterPosition rather than captured from
        // position, so it stays current if rows shift; it is NO_POSITION while the row is being
        // removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, work, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return works.size();
    }
}
