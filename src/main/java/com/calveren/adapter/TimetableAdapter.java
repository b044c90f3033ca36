/*
 * Binds TimetableItem periods into item_timetable rows, showing the period text and a class and
 * subject line. Every id in BUTTONS gets the same click handler, which passes the tapped view, the
 * item and the current adapter position to the OnItemClickListener, so the caller tells buttons
 * apart by the view. Items come in through addItems and leave through clear.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.TimetableItem;

import java.util.ArrayList;

/** A teacher's periods of one day: time, class and subject, and the row's buttons. */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, TimetableItem item, int position);
    }

    /**
     * Each id must exist in item_timetable, since onBindViewHolder calls setOnClickListener on
     * findViewById's result with no null check.
     */
    private static final int[] BUTTONS = {R.id.img_dot, R.id.img_menu, R.id.btn_attendance, R.id.btn_homework, R.id.btn_notice, R.id.btn_syllabus};

    private final ArrayList<TimetableItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public TimetableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Neither clear nor addItems notifies the adapter, so the caller notifies after changing the
     * list.
     */
    public void clear() {
        items.clear();
    }

    public void addItems(ArrayList<TimetableItem> list) {
        items.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimetableItem item = items.get(position);
        holder.txtPeriod.setText(item.getPeriod());
        holder.txtSubject.setText(item.getClassName() + " - " + item.getSubjectName());
        // The buttons are looked up on each bind rather than held in the ViewHolder, and each gets
        // a fresh listener tied to this row's item.
        for (int id : BUTTONS) {
            holder.itemView.findViewById(id).setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtPeriod;
        final TextView txtSubject;

        ViewHolder(View view) {
            super(view);
            txtPeriod = view.findViewById(R.id.txtPeriod);
            txtSubject = view.findViewById(R.id.txtSubject);
        }
    }
}
