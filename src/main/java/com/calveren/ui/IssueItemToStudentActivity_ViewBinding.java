/*
 * Fills the item-issue form's fields from the given view: spinners for item, class, student and
 * purpose, quantity and remark inputs, an attachment image, and three clickable views. The
 * choose-file text, save and cancel all call the single OnClik, so it must branch on the view.
 * Each lookup throws if its id is missing or has the wrong type; unbind clears everything once and
 * throws on a repeat.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

/**
 * Holds the activity until unbind and one view per click target, so the listeners can be removed
 * after the fields are nulled.
 */
public class IssueItemToStudentActivity_ViewBinding implements Unbinder {
  private IssueItemToStudentActivity target;

  private View viewBtnCancel;

  private View viewTxtChooseFile;

  private View viewBtnSave;

  public IssueItemToStudentActivity_ViewBinding(final IssueItemToStudentActivity target, View source) {
    this.target = target;

    View view;
    target.mSpnItems = Utils.findRequiredViewAsType(source, R.id.spnItems, "field 'mSpnItems'", Spinner.class);
    target.mSpnClassName = Utils.findRequiredViewAsType(source, R.id.spnClassName, "field 'mSpnClassName'", Spinner.class);
    target.edtQuantity = Utils.findRequiredViewAsType(source, R.id.edtQuantity, "field 'edtQuantity'", EditText.class);
    target.mSpnStudentName = Utils.findRequiredViewAsType(source, R.id.spnStudentName, "field 'mSpnStudentName'", Spinner.class);
    target.mSpnPurpose = Utils.findRequiredViewAsType(source, R.id.spnPurpose, "field 'mSpnPurpose'", Spinner.class);
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edtRemark, "field 'edtRemark'", EditText.class);
    // The choose-file text is clickable like a button; its click goes through OnClik rather than a
    // handler of its own.
    view = Utils.findRequiredView(source, R.id.txtChooseFile, "field 'txtChooseFile' and method 'OnClik'");
    target.txtChooseFile = Utils.castView(view, R.id.txtChooseFile, "field 'txtChooseFile'", TextView.class);
    viewTxtChooseFile = view;
    // Clicks arriving before the debouncing listener re-enables itself on the main thread are
    // dropped, so a quick double tap calls OnClik once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'OnClik'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'OnClik'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClik(p0);
      }
    });
    // Bound without a listener; only the field is set.
    target.imgAttachment = Utils.findRequiredViewAsType(source, R.id.imgAttachment, "field 'imgAttachment'", ImageView.class);
  }

  @Override
  public void unbind() {
    IssueItemToStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above instead of running again.
    this.target = null;

    target.mSpnItems = null;
    target.mSpnClassName = null;
    target.edtQuantity = null;
    target.mSpnStudentName = null;
    target.mSpnPurpose = null;
    target.edtRemark = null;
    target.txtChooseFile = null;
    target.mBtnSave = null;
    target.mBtnCancel = null;
    target.imgAttachment = null;

    // Listeners are detached in a different order from binding; the order has no effect, since
    // each view is handled on its own.
    viewTxtChooseFile.setOnClickListener(null);
    viewTxtChooseFile = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
