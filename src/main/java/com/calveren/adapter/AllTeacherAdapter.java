/*
 * Binds Teacher rows into item_teacher cells and sends every tap to one OnItemClickListener. The
 * timetable and report buttons are shown only when isTeacherType is true and are removed from the
 * layout otherwise. setItems and clearItems both change the list and redraw it at once.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.Teacher;

import java.util.ArrayList;

/**
 * Teachers or staff: name and phone number; teachers also get their timetable and report buttons.
 * A tap reports the tapped view (the row, the number or a button).
 */
public class AllTeacherAdapter extends RecyclerView.Adapter<AllTeacherAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, Teacher teacher, int pos);
    }

    private final ArrayList<Teacher> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public AllTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * teachers must not be null: addAll would throw after the old rows had already been cleared.
     */
    public void setItems(ArrayList<Teacher> teachers) {
        items.clear();
        items.addAll(teachers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Teacher teacher = items.get(position);
        holder.name.setText(teacher.getName());
        holder.phone.setText(teacher.getPhoneNumber());
        // GONE removes the buttons and their space, so staff rows are laid out without them;
        // setting VISIBLE on every bind restores them on a recycled cell that last showed a staff
        // member.
        int buttons = teacher.isTeacherType() ? View.VISIBLE : View.GONE;
        holder.timetable.setVisibility(buttons);
        holder.report.setVisibility(buttons);
        // The row, the number and the buttons share this listener; the view argument tells which
        // one was tapped, and the position is read at tap time.
        View.OnClickListener click = v -> listener.onItemClick(v, teacher, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(click);
        holder.phone.setOnClickListener(click);
        // Listeners stay attached to hidden buttons, but a GONE view receives no taps.
        holder.timetable.setOnClickListener(click);
        holder.report.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final View timetable;
        final View report;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtTeacherName);
            phone = view.findViewById(R.id.txt_phone_number);
            timetable = view.findViewById(R.id.imgTimetable);
            report = view.findViewById(R.id.imgReport);
        }
    }
}
