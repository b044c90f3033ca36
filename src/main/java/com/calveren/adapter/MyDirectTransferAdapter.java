/*
 * Lists direct-transfer payment records with bold labels. Student name, admission number, class,
 * added-on date, remarks and approval remarks each appear only when non-empty. Payment amount,
 * payment date, approval status and fee schedule are always shown. The attachment link is visible
 * only when a file name exists. It resolves the item at tap time from the holder's adapter
 * position and opens ImageSlideActivtiy on one URL built from PrefUtils values. Row taps reach the
 * listener through the position tag stored at bind. addItems and clear change the list and then
 * refresh it completely.
 */
package com.calveren.adapter;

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
import com.calveren.model.DirectTransfer;
import com.calveren.ui.ImageSlideActivtiy;
import com.calveren.utils.AppUtils;
import com.calveren.utils.PrefUtils;
import com.calveren.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDirectTransferAdapter extends RecyclerView.Adapter<MyDirectTransferAdapter.ViewHolder> {

    /**
     * May be null. ViewHolder.onClick then returns without doing anything.
     */
    private final DirectTransferClickListener listener;
    /**
     * Filled by addItems and emptied by clear. It starts empty.
     */
    private final List<DirectTransfer> items;

    public MyDirectTransferAdapter(DirectTransferClickListener listener) {
        items=new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Creating the view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_my_direct_transfer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Read back by ViewHolder.onClick to find the tapped record and its position.
        holder.itemView.setTag(R.id.tag_view_position, position);
        final DirectTransfer directTransfer=items.get(position);

        // Each optional field follows the same pattern: set the text and make it VISIBLE when
        // non-empty, otherwise GONE. Both branches are needed because a recycled row would
        // otherwise keep the previous record's text or visibility.
        if(!TextUtils.isEmpty(directTransfer.getStudentName()))
        {
            holder.txtStudentName.setText(Html.fromHtml("<b>Student Name: </b>"+directTransfer.getStudentName()));
            holder.txtStudentName.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtStudentName.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(directTransfer.getAdmNo()))
        {
            holder.txtAdmNo.setText(Html.fromHtml("<b>Adm No.: </b>"+directTransfer.getAdmNo()));
            holder.txtAdmNo.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtAdmNo.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(directTransfer.getClassName()))
        {
            holder.txtClassName.setText(Html.fromHtml("<b>Class Name: </b>"+directTransfer.getClassName()));
            holder.txtClassName.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtClassName.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(directTransfer.getAddedOn()))
        {
            holder.txtAddedOn.setText(Html.fromHtml("<b>Added on: </b>"+directTransfer.getAddedOn()));
            holder.txtAddedOn.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtAddedOn.setVisibility(View.GONE);
        }

        holder.txtPaymentAmount.setText(Html.fromHtml("<b>Payment Amount: </b>"+directTransfer.getPaymentAmount()));
        // Reads month/day/year with a 12-hour time and AM/PM marker, and writes an abbreviated
        // month, day, comma and year, dropping the time.
        holder.txtPaymentDate.setText(Html.fromHtml("<b>Payment Date: </b>"+ DateUtils.convertDate("MM/dd/yyyy hh:mm:ss aa", directTransfer.getPaymentDate(), "MMM dd, yyyy")));
        if(!TextUtils.isEmpty(directTransfer.getRemarks()))
        {
            holder.txtRemarks.setText(Html.fromHtml("<b>Remarks: </b>"+directTransfer.getRemarks()));
            holder.txtRemarks.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtRemarks.setVisibility(View.GONE);
        }

        // Approval status and fee schedule are shown on every row, so a null object value appears
        // as the text null.
        holder.txtApprovalStatus.setText(Html.fromHtml("<b>Approval Status: </b>"+directTransfer.getApprovalStatus()));
        if(!TextUtils.isEmpty(directTransfer.getApprovalRemarks()))
        {
            holder.txtApprovalRemarks.setText(Html.fromHtml("<b>Approval Remarks: </b>"+directTransfer.getApprovalRemarks()));
            holder.txtApprovalRemarks.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtApprovalRemarks.setVisibility(View.GONE);
        }

        holder.txtFeeSchedule.setText(Html.fromHtml("<b>Fee Schedule: </b>"+directTransfer.getFeeSchedule()));
        // Only visibility depends on the attachment. The click listener below is attached in both
        // cases.
        if(!TextUtils.isEmpty(directTransfer.getAttachment()))
        {
            holder.txtAttachment.setVisibility(View.VISIBLE);
        }
        else
        {
           holder.txtAttachment.setVisibility(View.GONE);
        }

        holder.txtAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> images=new ArrayList<>();
                // The record is fetched at tap time through getAdapterPosition instead of being
                // captured at bind. With base B, school code S and attachment f.pdf, the URL is B
                // + DirectTransferDoc/S/f.pdf.
                images.add(PrefUtils.getBaseUrl(holder.txtAttachment.getContext())+"DirectTransferDoc/"+PrefUtils.getSchoolCode(holder.txtAttachment.getContext())+"/"+ items.get(holder.getAdapterPosition()).getAttachment());
                // Launched from the attachment view's own context. The one-element list and
                // position 0 open the viewer on that file.
                holder.txtAttachment.getContext().startActivity(new Intent(holder.txtAttachment.getContext(), ImageSlideActivtiy.class)
                        .putStringArrayListExtra("shivalikradiance.intent.extra.IMAGES",images)
                        .putExtra("shivalikradiance.intent.extra.is_event",true)
                        .putExtra(AppUtils.EXTRA_POSITION,0));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the current records, so callers replacing the list must call clear first.
     */
    public void addItems(List<DirectTransfer> items)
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
     * The position argument is the row's stored position tag.
     */
    public interface DirectTransferClickListener
    {
        void onItemClick(View view, DirectTransfer directTransfer, int position);
    }

    /**
     * An inner class, so its onClick reads the adapter's listener and items.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.txtStudentName)
        TextView txtStudentName;
        @BindView(R.id.txtAdmNo)
        TextView txtAdmNo;
        @BindView(R.id.txtClassName)
        TextView txtClassName;
        @BindView(R.id.txtAddedOn)
        TextView txtAddedOn;
        @BindView(R.id.txtPaymentAmount)
        TextView txtPaymentAmount;
        @BindView(R.id.txtPaymentDate)
        TextView txtPaymentDate;
        @BindView(R.id.txtRemarks)
        TextView txtRemarks;
        @BindView(R.id.txtApprovalStatus)
        TextView txtApprovalStatus;
        @BindView(R.id.txtApprovalRemarks)
        TextView txtApprovalRemarks;
        @BindView(R.id.txtFeeSchedule)
        TextView txtFeeSchedule;
        @BindView(R.id.txtAttachment)
        TextView txtAttachment;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before binding, since it fills all eleven fields.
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
            // The record comes from the bind-time position tag, and that same value is forwarded
            // as the position.
            listener.onItemClick(view,items.get((Integer)view.getTag(R.id.tag_view_position)),tag);
        }
    }


}
