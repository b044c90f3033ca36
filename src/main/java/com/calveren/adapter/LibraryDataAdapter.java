/*
 * Lists library books, each showing its name, code and issue date as plain text. The return line
 * appears only when a return date is present. Books are appended through addItems, which refreshes
 * the whole list. A row tap looks the book up by the position tag set at bind time and passes it
 * to the listener.
 */
package com.calveren.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calveren.R;
import com.calveren.model.LibraryBook;

import java.util.ArrayList;
import java.util.List;

public class LibraryDataAdapter extends RecyclerView.Adapter<LibraryDataAdapter.ViewHolder> {

    /**
     * May be null. Taps are then ignored.
     */
    private final LibraryItemClickListener listener;
    private final List<LibraryBook> items;

    public LibraryDataAdapter(LibraryItemClickListener listener) {
        items=new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Creating the view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_library_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored so ViewHolder.onClick can find the book for a tapped row. It is refreshed on
        // every bind.
        holder.itemView.setTag(R.id.tag_view_position, position);
        final LibraryBook libraryBook=items.get(position);
        // Plain concatenation with no HTML. A null object value shows as null.
        holder.mTxtBookName.setText("Book Name - "+libraryBook.getBookName());
        holder.mTxtBookCode.setText("Book Code - "+libraryBook.getBookCode());
        holder.mTxtDateOfIssue.setText("Date of issue - "+libraryBook.getDateOfIssue());
        // Both branches set visibility because rows are recycled. Without the GONE branch, a book
        // with no return date would show the previous book's date.
        if(!TextUtils.isEmpty(libraryBook.getDateOfReturn()))
        {
            holder.mTxtDateOfReturn.setText("Date of return - "+libraryBook.getDateOfReturn());
            holder.mTxtDateOfReturn.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mTxtDateOfReturn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds to the existing books and redraws everything.
     */
    public void addItems(List<LibraryBook> items)
    {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface LibraryItemClickListener
    {
        void onItemClick(View view,LibraryBook libraryBook);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.txt_book_name)
        TextView mTxtBookName;
        @BindView(R.id.txt_book_code)
        TextView mTxtBookCode;
        @BindView(R.id.txt_date_of_issue)
        TextView mTxtDateOfIssue;
        @BindView(R.id.txt_date_of_return)
        TextView mTxtDateOfReturn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
           itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener==null)
            {
                return;
            }
            // Passes only the view and the book. Unlike the other adapters' listeners, it receives
            // no position.
            listener.onItemClick(view,items.get((Integer)view.getTag(R.id.tag_view_position)));
        }
    }
}
