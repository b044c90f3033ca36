/*
 * Binds Student rows into SearchStudentAdapter's ViewHolder, reusing that holder's fields with the
 * item_student layout. The row and its buttons share one listener that receives the tapped view
 * and the row's adapter position. The dot button instead hands StudentActionMenu the number 7 and
 * a callback, which reports the chosen number through the same listener. setItems replaces the
 * list and redraws it, and it treats null as empty.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.Student;

import java.util.ArrayList;

/**
 * A class's students: name and contact number, with call, homework, notice and attendance buttons
 * and a menu of seven more actions. A tap reports the tapped view; a menu choice reports the menu
 * button with the action's number in place of the position.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {
    public interface OnStudentActionListener {
        void onAction(View v, Student s, int position);
    }

    private final ArrayList<Student> items = new ArrayList<>();
    private final OnStudentActionListener listener;

    public AllStudentAdapterNew(OnStudentActionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<Student> students) {
        items.clear();
        if (students != null) items.addAll(students);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchStudentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchStudentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchStudentAdapter.ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.name.setText(student.getName());
        holder.contactNumber.setText(student.getPhone());
        // The position is read when tapped, so it tracks rows that moved after binding.
        View.OnClickListener click = v -> listener.onAction(v, student, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(click);
        holder.phone.setOnClickListener(click);
        holder.homework.setOnClickListener(click);
        holder.notice.setOnClickListener(click);
        holder.attendance.setOnClickListener(click);
        // Here v is the dot button and n takes the place of the position, so the listener must
        // check the view id before treating the number as a row.
        holder.dot.setOnClickListener(v -> StudentActionMenu.show(v, 7, n -> listener.onAction(v, student, n)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
