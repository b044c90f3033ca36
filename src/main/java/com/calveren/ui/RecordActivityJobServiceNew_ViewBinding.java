/*
 * Wires RecordActivityJobServiceNew to its layout. The constructor looks up six views by id and
 * stores them in the activity's fields. Three of the buttons get a click listener that calls the
 * activity's single onClick with the clicked view. Those three views are also kept here so that
 * unbind can take their listeners off; unbind must come after the constructor and may run only
 * once.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class RecordActivityJobServiceNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is caught.
   */
  private RecordActivityJobServiceNew target;

  private View view_btnMarkAttendance;

  private View view_btnStart;

  private View view_btnRaiseAlarm;

  public RecordActivityJobServiceNew_ViewBinding(final RecordActivityJobServiceNew target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with the quoted description in its message, when the layout
    // has no view with this id; any view after it is then never bound.
    view = Utils.findRequiredView(source, R.id.btnMarkAttendance, "field 'mBtnMarkAttendance' and method 'onClick'");
    target.mBtnMarkAttendance = Utils.castView(view, R.id.btnMarkAttendance, "field 'mBtnMarkAttendance'", Button.class);
    view_btnMarkAttendance = view;
    // The debouncing listener drops a click repeated in quick succession and passes the rest to
    // doClick, which hands the view on so onClick can tell the three buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btnStart, "field 'mBtnStart'", Button.class);
    view_btnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Pick and drop are only stored, with no listener, so there is no view field for them here and
    // unbind only nulls the activity's fields.
    target.mBtnPick = Utils.findRequiredViewAsType(source, R.id.btnPick, "field 'mBtnPick'", Button.class);
    target.mBtnDrop = Utils.findRequiredViewAsType(source, R.id.btnDrop, "field 'mBtnDrop'", Button.class);
    view = Utils.findRequiredView(source, R.id.btnRaiseAlarm, "field 'mBtnRaiseAlarm' and method 'onClick'");
    target.mBtnRaiseAlarm = Utils.castView(view, R.id.btnRaiseAlarm, "field 'mBtnRaiseAlarm'", Button.class);
    view_btnRaiseAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RecordActivityJobServiceNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so a repeat call fails at the check above instead of running
    // on views already released.
    this.target = null;

    target.mBtnMarkAttendance = null;
    target.mBtnStart = null;
    target.mBtnPick = null;
    target.mBtnDrop = null;
    target.mBtnRaiseAlarm = null;
    target.mActionBarToolbar = null;

    // Taking each listener off frees the anonymous class from the view, and with it the activity.
    view_btnMarkAttendance.setOnClickListener(null);
    view_btnMarkAttendance = null;
    view_btnStart.setOnClickListener(null);
    view_btnStart = null;
    view_btnRaiseAlarm.setOnClickListener(null);
    view_btnRaiseAlarm = null;
  }
}
