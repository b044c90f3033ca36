/*
 * Binds Student rows into item_student and routes every row control to one OnItemClickListener, so
 * the caller tells actions apart by the view passed in. The row, number, homework, notice and
 * attendance views share one listener that sends the live adapter position. The dot button opens
 * StudentActionMenu, whose chosen number takes the position's place. The ViewHolder looks its
 * views up once per inflated row, and the list is filled by addItems and emptied by clear.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * Found students: name and contact number, with homework, notice and attendance buttons and a menu
 * of six more actions. A tap reports the tapped view; a menu choice reports the menu button with
 * the action's number in place of the position.
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, Student studentData, int position);
    }

    private final ArrayList<Student> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public SearchStudentAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends only; unlike clear it does not notify, so the caller notifies after adding.
     */
    public void addItems(List<Student> students) {
        items.addAll(students);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.name.setText(student.getName());
        holder.contactNumber.setText(student.getContactNumber());
        // The phone icon is hidden on every bind, so recycled rows never show it.
        holder.phone.setVisibility(View.GONE);
        // Built once per bind and shared, so every one of these taps reaches onItemClick with the
        // tapped view and the position at tap time.
        View.OnClickListener click = v -> listener.onItemClick(v, student, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(click);
        holder.contactNumber.setOnClickListener(click);
        holder.homework.setOnClickListener(click);
        holder.notice.setOnClickListener(click);
        holder.attendance.setOnClickListener(click);
        // The menu lists six actions, so n runs from 1 to 6 and arrives in the position argument;
        // v here is the dot button, which lets the listener tell a menu choice from a row tap.
        holder.dot.setOnClickListener(v -> StudentActionMenu.show(v, 6, n -> listener.onItemClick(v, student, n)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A row of item_student, shared with AllStudentAdapterNew. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView contactNumber;
        final View phone;
        final View homework;
        final View notice;
        final View attendance;
        final View dot;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtStudentName);
            contactNumber = view.findViewById(R.id.txt_contactNumber);
            phone = view.findViewById(R.id.imgPhone);
            homework = view.findViewById(R.id.btn_homework);
            notice = view.findViewById(R.id.btn_notice);
            attendance = view.findViewById(R.id.btn_attandance);
            dot = view.findViewById(R.id.btn_dot);
        }
    }
}
