/*
 * Shows one row per ClassPeriod and routes every tap to a single ItemClickListener. Plain taps on
 * the row or on the syllabus, homework and category views pass the tapped view and the row's
 * adapter position. The dot button opens a PopupMenu built from a string array and passes the
 * chosen action's number instead, so the listener tells the cases apart by the view's id.
 * clearItems and addItems don't redraw the list, so the caller must notify the adapter after them.
 */
package com.calveren.adapter;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.ClassPeriod;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's periods of one day: time, subject and teacher, with syllabus, homework and options
 * buttons. A tap reports the tapped view and the row; the "more" button first offers its actions
 * (1 Notice, 2 Gallery, 3 Diary, 4 Attendance, 5 Warning card, 6 Leave, 7 Performance,
 * 8 Appreciation card) and reports the picked one's number.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {
    public interface ItemClickListener {
        void onItemClick(View view, ClassPeriod period, int position);
    }

    private final ArrayList<ClassPeriod> items = new ArrayList<>();
    private final ItemClickListener listener;

    public AdminTecherTimeTableAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(List<ClassPeriod> periods) {
        items.addAll(periods);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_period, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassPeriod period = items.get(position);
        holder.time.setText(period.getTime());
        holder.subject.setText(period.getSubjectName() + " · " + period.getName());
        // One listener object serves all four tap targets, and each call carries the exact view
        // that was tapped.
        View.OnClickListener click = v -> listener.onItemClick(v, period, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_syllabus).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_homework).setOnClickListener(click);
        holder.itemView.findViewById(R.id.img_category).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_dot).setOnClickListener(v -> {
            // A new menu is built on every tap, so it always matches the current string array.
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            String[] actions = v.getResources().getStringArray(R.array.class_period_actions);
            // Item ids and order run from 1, one past the array index: the third string gets id 3.
            // Menu.NONE leaves every item outside any group.
            for (int i = 0; i < actions.length; i++) menu.getMenu().add(Menu.NONE, i + 1, i + 1, actions[i]);
            menu.setOnMenuItemClickListener(item -> {
                // Here v is the dot button and the third argument is the action number, not a row
                // position; the two can share values, for example action 2 and row 2.
                listener.onItemClick(v, period, item.getItemId());
                return true;
            });
            menu.show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView subject;

        ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.txtPeriod);
            subject = view.findViewById(R.id.txtSubject);
        }
    }
}
