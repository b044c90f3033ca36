/*
 * Connects StudentListFragment's view fields to its layout. The constructor looks up each required
 * view by id and assigns it, and it routes fab clicks to the fragment's OnClick through a
 * debouncing listener. unbind reverses this by clearing the fields and the click listener, and it
 * may run only once.
 */
package com.calveren.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calveren.R;

public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  /**
   * The fab view is kept so unbind can remove its click listener after the fragment field has been
   * cleared.
   */
  private View fabView;

  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty =Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerTime =Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    target.mTxtDate =Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
    view =Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab =Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // Debouncing drops rapid repeat taps, so one quick double tap opens the sort dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.edtSearch =Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudentListFragment target = this.target;
    // Clearing the target first makes any second unbind call fail with this exception instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mRecyclerTime = null;
    target.mTxtDate = null;
    target.fab = null;
    target.edtSearch = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
