package com.calveren.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calveren.R;

/**
 * Binds the fragment's views by id onto its fields and routes fab clicks to OnClick. unbind undoes
 * both.
 */
public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  private View fabView;

  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = c_2.d(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty =c_2.d(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerTime =c_2.d(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    target.mTxtDate =c_2.d(source, R.id.date, "field 'mTxtDate'", TextView.class);
    view =c_2.c(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab =c_2.a(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // The fab view is kept so that unbind can detach its click listener.
    fabView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.edtSearch =c_2.d(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudentListFragment target = this.target;
    // A second unbind throws, since target is already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mRecyclerTime = null;
    target.mTxtDate = null;
    target.fab = null;
    target.edtSearch = null;

    // Detaching the listener stops the view from calling back into the fragment.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
