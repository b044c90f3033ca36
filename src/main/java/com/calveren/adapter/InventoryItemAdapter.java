/*
 * Shows a growing list of inventory items as cards with bold labels. Each bind fills the item,
 * quantity, amount, type and issue-date lines, then shows or hides the student block depending on
 * the student name. Taps reach the listener through the position tag that each bind stores on the
 * row. A tap on the attachment link opens ImageSlideActivtiy with one URL, built from the base URL
 * and school code kept in PrefUtils. The list changes only through addItems and clear, and each
 * triggers a full notifyDataSetChanged refresh.
 */
package com.calveren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calveren.R;
import com.calveren.model.InventoryItem;
import com.calveren.ui.ImageSlideActivtiy;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class InventoryItemAdapter extends RecyclerView.Adapter<InventoryItemAdapter.ViewHolder> {

    /**
     * May be null. In that case ViewHolder.onClick ignores row taps.
     */
    private final InventoryItemClickListener listener;
    /**
     * Owned and mutated in place by the adapter. It starts empty and changes only in addItems and
     * clear.
     */
    private final List<InventoryItem> items;
    /**
     * Used only to start the image viewer from the attachment link.
     */
    private final Context context;

    public InventoryItemAdapter(Context context,InventoryItemClickListener listener) {
        items=new ArrayList<>();
        this.listener = listener;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Creating the view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inventory_item_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // ViewHolder.onClick reads this tag back to find the item. It is rewritten on every bind,
        // so a recycled row always carries the position it was last bound to.
        holder.itemView.setTag(R.id.tag_view_position, position);
        final InventoryItem inventoryItem=items.get(position);

        // Html.fromHtml turns the <b> label into bold text. Values are joined in unescaped, so any
        // markup inside a value is also rendered, and a null object value shows as the text null.
        holder.txtItemName.setText(Html.fromHtml("<b>Item Name: </b>"+inventoryItem.getItemName()));
        holder.txtQuantity.setText(Html.fromHtml("<b>Quantity: </b>"+inventoryItem.getQuantity()));
        holder.txtAmount.setText(Html.fromHtml("<b>Amount: </b>"+inventoryItem.getAmount()));
        holder.txtItemType.setText(Html.fromHtml("<b>Item Type: </b>"+inventoryItem.getItemType()));
        try {
            // Input and output patterns are the same, so the date is parsed and written back in
            // the same form. If conversion throws, the exception is only printed, and txtIssueDate
            // keeps whatever text it already had.
            holder.txtIssueDate.setText(Html.fromHtml("<b>Issue Date: </b>"+ DateUtils.convertDate("MMM dd yyyy hh:mma", inventoryItem.getIssueDate(), "MMM dd yyyy hh:mma")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the student name is empty, the student, class, remarks and attachment views are
        // hidden, so a recycled row keeps no stale student or attachment.
        if(!TextUtils.isEmpty(inventoryItem.getStudentName()))
        {
            // Name and admission number are joined by a hyphen. For example, name N and admission
            // number 42 display as Student Name: N-42.
            holder.txtStudentName.setText(Html.fromHtml("<b>Student Name: </b>"+inventoryItem.getStudentName()+"-"+inventoryItem.getAdmNo()));
            holder.txtClass.setText(Html.fromHtml("<b>Class Name: </b>"+inventoryItem.getClassName()));

            // Remarks get their own check inside the student block. A row that has a student but
            // no remarks still hides txtRemarks.
            if(!TextUtils.isEmpty(inventoryItem.getRemarks()))
            {
                holder.txtRemarks.setText(Html.fromHtml("<b>Remarks: </b>"+inventoryItem.getRemarks()));
                holder.txtRemarks.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txtRemarks.setVisibility(View.GONE);
            }

            holder.txtStudentName.setVisibility(View.VISIBLE);
            holder.txtClass.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(inventoryItem.getAttachment()))
            {
                holder.txtAttachment.setVisibility(View.VISIBLE);
                holder.txtAttachment.setText(Html.fromHtml("<b> <u>View attachmment </u></b>"));
                // The listener captures the item bound in this call, and each rebind replaces it,
                // so a tap always opens the attachment of the item currently shown.
                holder.txtAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> images=new ArrayList<>();
                        // Nothing is inserted between the base URL and the folder. With base B,
                        // school code S and attachment f.jpg, the URL is B +
                        // IssueItemImages/S/f.jpg.
                        images.add(PrefUtils.getBaseUrl(holder.txtAmount.getContext())+"IssueItemImages/"+PrefUtils.getSchoolCode(holder.txtAttachment.getContext())+"/"+inventoryItem.getAttachment());
                        // A one-element list with EXTRA_POSITION 0 makes the viewer open on that
                        // single image.
                        context.startActivity(new Intent(context, ImageSlideActivtiy.class)
                                .putStringArrayListExtra("shivalikradiance.intent.extra.IMAGES",images)
                                .putExtra("shivalikradiance.intent.extra.is_event",true)
                                .putExtra(AppUtils.EXTRA_POSITION,0));
                    }
                });
            }
            else
            {
                holder.txtAttachment.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.txtStudentName.setVisibility(View.GONE);
            holder.txtClass.setVisibility(View.GONE);
            holder.txtRemarks.setVisibility(View.GONE);
            holder.txtAttachment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends rather than replaces. Callers must call clear first to start a fresh list.
     */
    public void addItems(List<InventoryItem> items)
    {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear()
    {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * The position argument is the value of the row's position tag.
     */
    public interface InventoryItemClickListener
    {
        void onItemClick(View view, InventoryItem inventoryItem, int position);
    }

    /**
     * An inner class, so it reads the adapter's listener and items directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.txtStudentName)
        TextView txtStudentName;
        @BindView(R.id.txtClass)
        TextView txtClass;
        @BindView(R.id.txtRemarks)
        TextView txtRemarks;
        @BindView(R.id.txtAttachment)
        TextView txtAttachment;
        @BindView(R.id.txtItemName)
        TextView txtItemName;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtAmount)
        TextView txtAmount;
        @BindView(R.id.txtIssueDate)
        TextView txtIssueDate;
        @BindView(R.id.txtItemType)
        TextView txtItemType;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields. It must run before onBindViewHolder touches them.
            ButterKnife.bind(this,itemView);
           itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener==null)
            {
                return;
            }
            int tag = view.getTag(R.id.tag_view_position) != null ? (Integer) view.getTag(R.id.tag_view_position): -1;
            // The item is looked up by the position stored at bind time, and that same position is
            // passed on to the listener.
            listener.onItemClick(view,items.get((Integer)view.getTag(R.id.tag_view_position)),tag);
        }
    }
}
