/*
 * Connects AddDirectPaymentActivity's annotated fields to the views in its layout and routes
 * clicks from five of them to its onClick method. The constructor looks up each view by id in
 * source, casts it to the field's type and stores it on the target. The clickable views are also
 * kept in private fields so unbind can detach their listeners. unbind reverses all of this and may
 * be called only once per binding.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class AddDirectPaymentActivity_ViewBinding implements Unbinder {
    private AddDirectPaymentActivity target;

    private View viewBtnSave;
    private View viewTxtDop;
    private View viewTxtFeeSchedule;
    private View viewTxtUploadDocument;
    private View viewBtnCancel;

    /**
     * Utils.findRequiredView throws when an id is missing from the layout, naming the quoted field
     * and method. A layout change that drops one of these views therefore fails here, not later in
     * the activity.
     */
    public AddDirectPaymentActivity_ViewBinding(final AddDirectPaymentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.txtDop, "field 'txtDop' and method 'onClick'");
        target.txtDop = Utils.castView(view, R.id.txtDop, "field 'txtDop'", TextView.class);
        viewTxtDop = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which guards against a fast double tap, such as on Save, firing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtUploadDocument, "field 'mTxtUploadDocument' and method 'onClick'");
        target.mTxtUploadDocument = Utils.castView(view, R.id.txtUploadDocument, "field 'mTxtUploadDocument'", TextView.class);
        viewTxtUploadDocument = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtFeeSchedule, "field 'txtFeeSchedule' and method 'onClick'");
        target.txtFeeSchedule = Utils.castView(view, R.id.txtFeeSchedule, "field 'txtFeeSchedule'", TextView.class);
        viewTxtFeeSchedule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The amount and remarks fields, the image strip and its scroll view are bound without
        // click listeners.
        target.mEdtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'mEdtAmount'", EditText.class);
        target.mEdtRemarks = Utils.findRequiredViewAsType(source, R.id.edtRemarks, "field 'mEdtRemarks'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
        target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'mLinearImage'", LinearLayout.class);
        target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imgScroll, "field 'mImageScroll'", HorizontalScrollView.class);
    }

    /**
     * Clearing target first makes a second call throw IllegalStateException instead of touching
     * views already set to null. Setting the activity fields and listeners to null drops the
     * references to the view tree.
     */
    @Override
    public void unbind() {
        AddDirectPaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtDop = null;
        target.mTxtUploadDocument = null;
        target.txtFeeSchedule = null;
        target.mEdtAmount = null;
        target.mEdtRemarks = null;
        target.mBtnSave = null;
        target.mBtnCancel = null;
        target.mLinearImage = null;
        target.mImageScroll = null;

        viewTxtDop.setOnClickListener(null);
        viewTxtDop = null;
        viewTxtUploadDocument.setOnClickListener(null);
        viewTxtUploadDocument = null;
        viewTxtFeeSchedule.setOnClickListener(null);
        viewTxtFeeSchedule = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
