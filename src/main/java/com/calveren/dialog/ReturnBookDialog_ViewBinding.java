/*
 * Fills ReturnBookDialog's view fields from its layout and sends clicks on the Save and Cancel
 * buttons to the dialog's onClick. The text and edit views are found and type-checked in one step.
 * The two buttons are also kept in this binder, so that unbind can detach their listeners after it
 * has cleared every dialog field. unbind may run once, and a second call throws.
 */
package com.calveren.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class ReturnBookDialog_ViewBinding implements Unbinder {
  private ReturnBookDialog target;

  /**
   * Only the clickable views are kept here, because the plain text fields need no cleanup beyond
   * being nulled.
   */
  private View viewBtnSave;

  private View viewBtnCancel;

  public ReturnBookDialog_ViewBinding(final ReturnBookDialog target, View source) {
    this.target = target;

    View view;
    // Throws if txt_title is missing or is not a TextView, naming the field in the message.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    // A second tap on Save that arrives before the first debounced click is handled is dropped, so
    // a quick double tap starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These views have no click handling, so no binder field is kept for them.
    target.txtBookCode = Utils.findRequiredViewAsType(source, R.id.txtBookCode, "field 'txtBookCode'", TextView.class);
    target.txtBookName = Utils.findRequiredViewAsType(source, R.id.txtBookName, "field 'txtBookName'", TextView.class);
    target.txtClassName = Utils.findRequiredViewAsType(source, R.id.txtClassName, "field 'txtClassName'", TextView.class);
    target.txtStudentTeacher = Utils.findRequiredViewAsType(source, R.id.txtStudentTeacher, "field 'txtStudentTeacher'", TextView.class);
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edtRemark, "field 'edtRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    ReturnBookDialog target = this.target;
    // A second unbind fails here, since the first call set target to null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mBtnSave = null;
    target.mBtnCancel = null;
    target.txtBookCode = null;
    target.txtBookName = null;
    target.txtClassName = null;
    target.txtStudentTeacher = null;
    target.edtRemark = null;

    // Detaching the listeners ends the path from the buttons to the dialog.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
