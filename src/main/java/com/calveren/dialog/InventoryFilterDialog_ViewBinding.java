/*
 * Links InventoryFilterDialog to its layout. The constructor finds the views with ids txtAll,
 * txtConsumable and txtIssuable, stores each one both in the dialog and in this binder, and routes
 * their clicks to the dialog's onClick. unbind clears the dialog's fields and detaches the
 * listeners, and it may run only once. ButterKnife.bind in the dialog creates this binder by name.
 */
package com.calveren.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class InventoryFilterDialog_ViewBinding implements Unbinder {
  private InventoryFilterDialog target;

  /**
   * Kept apart from the dialog's field so that unbind can still reach the view to remove its
   * listener.
   */
  private View viewTxtAll;

  private View viewTxtConsumable;

  private View viewTxtIssuable;

  public InventoryFilterDialog_ViewBinding(final InventoryFilterDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view or it is not a TextView, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.txtAll, "field 'txtAll' and method 'onClick'");
    target.txtAll = Utils.castView(view, R.id.txtAll, "field 'txtAll'", TextView.class);
    viewTxtAll = view;
    // Debounced, so a click that lands before the previous one has been handled is dropped and a
    // double tap reports once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtConsumable, "field 'txtConsumable' and method 'onClick'");
    target.txtConsumable = Utils.castView(view, R.id.txtConsumable, "field 'txtConsumable'", TextView.class);
    viewTxtConsumable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtIssuable, "field 'txtIssuable' and method 'onClick'");
    target.txtIssuable = Utils.castView(view, R.id.txtIssuable, "field 'txtIssuable'", TextView.class);
    viewTxtIssuable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    InventoryFilterDialog target = this.target;
    // A repeated unbind throws here, since target is nulled on the first call.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAll = null;
    target.txtConsumable = null;
    target.txtIssuable = null;

    viewTxtAll.setOnClickListener(null);
    viewTxtAll = null;
    viewTxtConsumable.setOnClickListener(null);
    viewTxtConsumable = null;
    viewTxtIssuable.setOnClickListener(null);
    viewTxtIssuable = null;
  }
}
