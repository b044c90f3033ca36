/*
 * Shows a full-window list of four status options and reports the tapped one to the caller through
 * DirectTransferFilterListener. The caller passes the current filter code in the constructor.
 * onCreateView inflates the layout, lets ButterKnife fill the four TextView fields and route their
 * clicks to onClick, and then shades the option that matches that code. onClick turns the tapped
 * view into a code (-1 all, 0 pending, 1 approved, 2 rejected), hands it to the listener and
 * closes the dialog.
 */
package com.calveren.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calveren.R;
import com.calveren.utils.AppUtils;

public class DirectTransferFilterDialog extends DialogFragment {

    /**
     * DirectTransferFilterDialog_ViewBinding assigns all four fields, each from its own id
     * (txt_all, txt_pending, txt_approved, txt_rejected), not just from txt_all.
     */
    @BindView(R.id.txt_all)
    TextView txtAll, txtPending, txtApproved, txtRejecetd;

    private Context mContext;
    private DirectTransferFilterListener listener;
    /**
     * The filter code already in use, on the same -1 to 2 scale that onClick emits.
     */
    private int filterType;

    /**
     * Lets the framework re-create the fragment. An instance built this way has a null listener
     * and context.
     */
    public DirectTransferFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public DirectTransferFilterDialog(Context context, int filterType, DirectTransferFilterListener listener) {
        mContext = context;
        this.listener = listener;
        this.filterType = filterType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework through the empty constructor (after rotation, say): no
        // context or listener came with it, so it closes rather than crash on them.
        if (listener == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_direct_transfer_filter, container, false);
        // Must run after inflating and before updateSelectedBackground, which reads the bound
        // fields.
        ButterKnife.bind(this, view);
        // The dialog fills the window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setTitle("");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With filterType 1, only txtApproved gets the light grey background. A code outside -1 to
        // 2 leaves every option unshaded.
        updateSelectedBackground();
        return view;
    }

    @OnClick
    public void onClick(View view) {
        // Each case reports first and then dismisses. An id not listed here does nothing.
        switch (view.getId()) {
            case R.id.txt_pending:
                listener.onFilterSelected(0);
                getDialog().dismiss();
                break;
            case R.id.txt_approved:
                listener.onFilterSelected(1);
                getDialog().dismiss();
                break;
            case R.id.txt_rejected:
                listener.onFilterSelected(2);
                getDialog().dismiss();
                break;
            case R.id.txt_all:
                listener.onFilterSelected(-1);
                getDialog().dismiss();
                break;
        }
    }

    // Highlights the option matching the current filter.
    private void updateSelectedBackground() {
        switch (filterType) {
            case -1:
                txtAll.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;
            case 0:
                txtPending.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;
            case 1:
                txtApproved.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;
            case 2:
                txtRejecetd.setBackground(AppUtils.getColorDrawable(mContext, R.color.light_gray));
                break;

        }
    }

    /**
     * Receives -1, 0, 1 or 2, and the callback runs before the dialog is dismissed.
     */
    public interface DirectTransferFilterListener {
        void onFilterSelected(int filterType);
    }

}
