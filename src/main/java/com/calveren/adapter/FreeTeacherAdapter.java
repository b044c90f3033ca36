/*
 * Binds FreeTeacher rows into item_free_teacher cells and reports a tapped row with its
 * FreeTeacher only, without a position. setTeachers replaces the list and redraws it. clear
 * empties the list without redrawing, so the caller must notify the adapter afterwards.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.FreeTeacher;

import java.util.ArrayList;

/** Rows of free teachers: name, and mobile with a class-teacher mark. */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {
    public interface OnItemClickListener {
        /**
         * No position is passed, so the listener identifies the row by its FreeTeacher object.
         */
        void onItemClick(View view, FreeTeacher teacher);
    }

    private final ArrayList<FreeTeacher> teachers = new ArrayList<>();
    private final OnItemClickListener listener;

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTeachers(ArrayList<FreeTeacher> list) {
        teachers.clear();
        teachers.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        teachers.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FreeTeacher teacher = teachers.get(position);
        holder.name.setText(teacher.getTeacherName());
        // For a class teacher the mobile number is inserted into the class_teacher_mobile string
        // resource; otherwise the number is shown alone. Both branches run on every bind, so a
        // recycled cell never keeps an old mark.
        holder.detail.setText(teacher.isClassTeacher()
                ? holder.itemView.getContext().getString(R.string.class_teacher_mobile, teacher.getMobile())
                : teacher.getMobile());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, teacher));
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtTeacherName);
            detail = view.findViewById(R.id.txtTeacherDetail);
        }
    }
}
