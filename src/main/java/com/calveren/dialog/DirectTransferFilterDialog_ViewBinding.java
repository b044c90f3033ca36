/*
 * Binds DirectTransferFilterDialog to its inflated layout. The constructor looks up the four
 * option views in the source view, stores each one in the dialog's field and in a field of this
 * binder, and routes a click on any of them to the dialog's single onClick. unbind reverses this
 * by clearing the dialog's fields and detaching the listeners, and it may be called only once.
 * ButterKnife.bind in the dialog finds this class by name and builds it.
 */
package com.calveren.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class DirectTransferFilterDialog_ViewBinding implements Unbinder {
  private DirectTransferFilterDialog target;

  /**
   * Kept here so that unbind can still detach the click listener after the dialog's own field is
   * cleared.
   */
  private View viewTxtAll;

  private View viewTxtPending;

  private View viewTxtApproved;

  private View viewTxtRejected;

  public DirectTransferFilterDialog_ViewBinding(final DirectTransferFilterDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no txt_all view, naming the field and method in the error.
    view = Utils.findRequiredView(source, R.id.txt_all, "field 'txtAll' and method 'onClick'");
    // castView throws if the found view is not a TextView.
    target.txtAll = Utils.castView(view, R.id.txt_all, "field 'txtAll'", TextView.class);
    viewTxtAll = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_pending, "field 'txtPending' and method 'onClick'");
    target.txtPending = Utils.castView(view, R.id.txt_pending, "field 'txtPending'", TextView.class);
    viewTxtPending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_approved, "field 'txtApproved' and method 'onClick'");
    target.txtApproved = Utils.castView(view, R.id.txt_approved, "field 'txtApproved'", TextView.class);
    viewTxtApproved = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rejected, "field 'txtRejecetd' and method 'onClick'");
    target.txtRejecetd = Utils.castView(view, R.id.txt_rejected, "field 'txtRejecetd'", TextView.class);
    viewTxtRejected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DirectTransferFilterDialog target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAll = null;
    target.txtPending = null;
    target.txtApproved = null;
    target.txtRejecetd = null;

    // Clearing the listeners drops the anonymous listeners' hold on the dialog, so the views can
    // no longer reach it.
    viewTxtAll.setOnClickListener(null);
    viewTxtAll = null;
    viewTxtPending.setOnClickListener(null);
    viewTxtPending = null;
    viewTxtApproved.setOnClickListener(null);
    viewTxtApproved = null;
    viewTxtRejected.setOnClickListener(null);
    viewTxtRejected = null;
  }
}
