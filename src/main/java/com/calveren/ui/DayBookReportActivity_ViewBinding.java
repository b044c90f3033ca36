/*
 * Connects the day book screen's annotated fields to views found under the given root. It also
 * forwards clicks on the date field and the done button to the activity's onClick. The constructor
 * fills the fields and keeps the two clickable views. unbind reverses this and may run only once.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class DayBookReportActivity_ViewBinding implements Unbinder {
  private DayBookReportActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View textFromDateView;

  private View doneView;

  public DayBookReportActivity_ViewBinding(final DayBookReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the described field when the id is missing or the
    // view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.textFromDate, "field 'txtFromDate' and method 'onClick'");
    target.txtFromDate = Utils.castView(view, R.id.textFromDate, "field 'txtFromDate'", TextView.class);
    textFromDateView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.done, "method 'onClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DayBookReportActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutNoRecord = null;
    target.txtFromDate = null;
    target.toolbar = null;
    target.mLayout = null;
    target.mTxtEmpty = null;
    target.mImgHW = null;

    // The listeners are removed so these views no longer reach the activity.
    textFromDateView.setOnClickListener(null);
    textFromDateView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
