/*
 * Shows Document items in item_document cells and sends taps on a cell or its delete button to one
 * OnDocumentActionListener. Cells are inflated with the context given to the constructor. clear
 * and addAll change the data without redrawing, so the caller must notify the adapter after them.
 */
package com.calveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.model.Document;

import java.util.ArrayList;

/** A student's documents: each cell shows the file name (pdfs with their icon) and a delete button. */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {
    private final Context context;
    private final OnDocumentActionListener listener;
    private final ArrayList<Document> documents = new ArrayList<>();

    public DocumentsAdapter(Context context, OnDocumentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_document, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Document document = documents.get(position);
        holder.txtFileName.setText(document.getFileName());
        // The icon goes in the top slot, above the name, and only for an extension of exactly
        // "pdf"; "PDF" or a null extension gets none. Passing 0 also clears any icon a recycled
        // cell may still show.
        holder.txtFileName.setCompoundDrawablesWithIntrinsicBounds(0, "pdf".equals(document.getExtension()) ? R.drawable.ic_pdf : 0, 0, 0);
        holder.itemView.setOnClickListener(v -> listener.onAction(v, document, holder.getAdapterPosition()));
        // The position is read at tap time, so it stays right after rows move.
        holder.imgDelete.setOnClickListener(v -> listener.onAction(v, document, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public void clear() {
        documents.clear();
    }

    public void addAll(ArrayList<Document> list) {
        documents.addAll(list);
    }

    /** A tap on a document: the view is the delete button (R.id.imgDelete) or the cell itself. */
    public interface OnDocumentActionListener {
        void onAction(View view, Document document, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtFileName;
        final View imgDelete;

        ViewHolder(View itemView) {
            super(itemView);
            txtFileName = itemView.findViewById(R.id.txtFileName);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }
}
