/*
 * Looks up four views in the given tree and writes them into TimeTableActivity's fields. A missing
 * id or a view of the wrong class throws at once. unbind may run only once, after the constructor.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveren.R;

/**
 * Binds the period list, the week strip, the date and the empty text of TimeTableActivity by id
 * and releases them in unbind.
 */
public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
    // Uses the platform id android.R.id.empty, so the layout must declare this view as
    // @android:id/empty, not as an app id.
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than clear the fields twice.
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewTime = null;
    target.mTxtDate = null;
    target.mTxtEmpty = null;
  }
}
