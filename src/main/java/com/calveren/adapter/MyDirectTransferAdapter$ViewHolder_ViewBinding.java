/*
 * Connects the eleven TextView fields of MyDirectTransferAdapter.ViewHolder to the views of one
 * inflated row, and detaches them again. ButterKnife.bind, called in the holder constructor,
 * locates this class by the holder's binary name plus _ViewBinding and runs the constructor. The
 * constructor fills every field before onBindViewHolder can use them, and unbind empties them
 * once.
 */
package com.calveren.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveren.R;

public class MyDirectTransferAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. A null value means the bindings are already cleared.
   */
  private MyDirectTransferAdapter.ViewHolder target;

  public MyDirectTransferAdapter$ViewHolder_ViewBinding(MyDirectTransferAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A row layout missing any one of these eleven ids fails here with
    // an error naming the quoted field, instead of leaving a null field behind.
    target.txtStudentName = Utils.findRequiredViewAsType(source, R.id.txtStudentName, "field 'txtStudentName'", TextView.class);
    target.txtAdmNo = Utils.findRequiredViewAsType(source, R.id.txtAdmNo, "field 'txtAdmNo'", TextView.class);
    target.txtClassName = Utils.findRequiredViewAsType(source, R.id.txtClassName, "field 'txtClassName'", TextView.class);
    target.txtAddedOn = Utils.findRequiredViewAsType(source, R.id.txtAddedOn, "field 'txtAddedOn'", TextView.class);
    target.txtPaymentAmount = Utils.findRequiredViewAsType(source, R.id.txtPaymentAmount, "field 'txtPaymentAmount'", TextView.class);
    target.txtPaymentDate = Utils.findRequiredViewAsType(source, R.id.txtPaymentDate, "field 'txtPaymentDate'", TextView.class);
    target.txtRemarks = Utils.findRequiredViewAsType(source, R.id.txtRemarks, "field 'txtRemarks'", TextView.class);
    target.txtApprovalStatus = Utils.findRequiredViewAsType(source, R.id.txtApprovalStatus, "field 'txtApprovalStatus'", TextView.class);
    target.txtApprovalRemarks = Utils.findRequiredViewAsType(source, R.id.txtApprovalRemarks, "field 'txtApprovalRemarks'", TextView.class);
    target.txtFeeSchedule = Utils.findRequiredViewAsType(source, R.id.txtFeeSchedule, "field 'txtFeeSchedule'", TextView.class);
    target.txtAttachment = Utils.findRequiredViewAsType(source, R.id.txtAttachment, "field 'txtAttachment'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDirectTransferAdapter.ViewHolder target = this.target;
    // Guards against a second unbind. The check works because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStudentName = null;
    target.txtAdmNo = null;
    target.txtClassName = null;
    target.txtAddedOn = null;
    target.txtPaymentAmount = null;
    target.txtPaymentDate = null;
    target.txtRemarks = null;
    target.txtApprovalStatus = null;
    target.txtApprovalRemarks = null;
    target.txtFeeSchedule = null;
    target.txtAttachment = null;
  }
}
