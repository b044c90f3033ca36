/*
 * Inflates dialog_notification_filter without a title, maps its three rows to status codes and
 * highlights the row matching the current statusId. A tap turns the row's id back into its code,
 * hands the code to the listener and dismisses the dialog.
 */
package com.calveren.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.calveren.R;
import com.calveren.utils.AppUtils;

/**
 * Picker for the notifications' read status: 0 unread, 1 read, -1 all. The caller's current status
 * is highlighted; the pick is reported to the listener and the dialog closes.
 */
public class NotificationFilterDialog extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    private OnFilterSelectedListener listener;
    private int statusId;

    public NotificationFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public NotificationFilterDialog(Context context, int statusId, OnFilterSelectedListener listener) {
        mContext = context;
        this.statusId = statusId;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_filter, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        int[] ids = {R.id.txt_unread, R.id.txt_read, R.id.txt_all};
        // Parallel to ids: index i pairs a row with its status, so both arrays must keep the same
        // order.
        int[] statuses = {0, 1, -1};
        for (int i = 0; i < ids.length; i++) {
            View row = view.findViewById(ids[i]);
            row.setOnClickListener(this);
            // Only the matching row gets the light gray background; a statusId outside 0, 1 and -1
            // highlights none.
            if (statuses[i] == statusId) row.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any id other than the unread and read rows maps to -1, which is the all row, since only
        // these three views carry this listener.
        listener.onFilterSelected(id == R.id.txt_unread ? 0 : id == R.id.txt_read ? 1 : -1);
        dismiss();
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int filterId);
    }
}
