/*
 * Connects the nine TextView fields of InventoryItemAdapter.ViewHolder to the views of one
 * inflated row, and detaches them later. ButterKnife.bind in the holder's constructor finds this
 * class by the holder's binary name plus _ViewBinding and runs its constructor, which fills every
 * field at once. unbind reverses that and can succeed only once.
 */
package com.calveren.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveren.R;

public class InventoryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InventoryItemAdapter.ViewHolder target;

  public InventoryItemAdapter$ViewHolder_ViewBinding(InventoryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row for the id and casts the view to TextView. If the id is
    // missing, it fails with an error naming the quoted field, so a layout that lacks any one of
    // these nine views cannot be bound.
    target.txtStudentName = Utils.findRequiredViewAsType(source, R.id.txtStudentName, "field 'txtStudentName'", TextView.class);
    target.txtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'txtClass'", TextView.class);
    target.txtRemarks = Utils.findRequiredViewAsType(source, R.id.txtRemarks, "field 'txtRemarks'", TextView.class);
    target.txtAttachment = Utils.findRequiredViewAsType(source, R.id.txtAttachment, "field 'txtAttachment'", TextView.class);
    target.txtItemName = Utils.findRequiredViewAsType(source, R.id.txtItemName, "field 'txtItemName'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.txtIssueDate = Utils.findRequiredViewAsType(source, R.id.txtIssueDate, "field 'txtIssueDate'", TextView.class);
    target.txtItemType = Utils.findRequiredViewAsType(source, R.id.txtItemType, "field 'txtItemType'", TextView.class);
  }

  @Override
  public void unbind() {
    InventoryItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled means a second unbind call throws above instead
    // of running again.
    this.target = null;

    target.txtStudentName = null;
    target.txtClass = null;
    target.txtRemarks = null;
    target.txtAttachment = null;
    target.txtItemName = null;
    target.txtQuantity = null;
    target.txtAmount = null;
    target.txtIssueDate = null;
    target.txtItemType = null;
  }
}
