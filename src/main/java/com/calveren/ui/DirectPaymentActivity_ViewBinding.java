/*
 * Fills the direct payment screen's three view fields from the given root and clears them again in
 * unbind, which throws if called a second time.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calveren.R;

public class DirectPaymentActivity_ViewBinding implements Unbinder {
  private DirectPaymentActivity target;

  public DirectPaymentActivity_ViewBinding(DirectPaymentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view is of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerDirectTransfer, "field 'recyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fabButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    DirectPaymentActivity target = this.target;
    // target is set to null on the first unbind, so a repeated call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mTxtEmpty = null;
    target.fabButton = null;
  }
}
