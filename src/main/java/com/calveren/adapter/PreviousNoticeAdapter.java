/*
 * Binds NoticeItem rows into the shared item_list_row layout and passes a tapped notice and its
 * position to OnNoticeClickListener. addData appends without redrawing, so the caller must notify
 * the adapter; clearData empties the list and redraws it. Rows are inflated with the context given
 * to the constructor.
 */
package com.calveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.NoticeItem;
import com.calveren.utils.DateUtils;

import java.util.ArrayList;

/** Rows of notices: title, description and the notice's date; a tap hands the notice on. */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {
    public interface OnNoticeClickListener {
        void onNoticeClick(View view, NoticeItem notice, int position);
    }

    private final ArrayList<NoticeItem> notices = new ArrayList<>();
    private final Context context;
    private final OnNoticeClickListener listener;

    public PreviousNoticeAdapter(Context context, OnNoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addData(ArrayList<NoticeItem> list) {
        notices.addAll(list);
    }

    public void clearData() {
        notices.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoticeItem notice = notices.get(position);
        holder.title.setText(notice.getTitle());
        holder.detail.setText(notice.getDescription());
        // The notice date is expected in MM/dd/yyyy; DateUtils.convertDate is given that pattern,
        // the date and MMM dd, yyyy as the pattern for display.
        holder.date.setText(DateUtils.convertDate("MM/dd/yyyy", notice.getNoticeDate(), "MMM dd, yyyy"));
        // The position is read at tap time, so it follows rows that moved after binding.
        holder.itemView.setOnClickListener(v -> listener.onNoticeClick(v, notice, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /** One row of item_list_row: title, detail and date; the work list uses it too. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;
        final TextView date;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtRowTitle);
            detail = view.findViewById(R.id.txtRowDetail);
            date = view.findViewById(R.id.txtRowDate);
        }
    }
}
