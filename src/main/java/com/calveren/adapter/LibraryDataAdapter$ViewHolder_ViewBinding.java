/*
 * Connects the four TextView fields of LibraryDataAdapter.ViewHolder to one row's views when
 * ButterKnife.bind runs in the holder constructor. Every lookup requires its id and fails with an
 * error naming the quoted field if the id is missing. unbind nulls the fields and throws if it is
 * called a second time.
 */
package com.calveren.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveren.R;

public class LibraryDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LibraryDataAdapter.ViewHolder target;

  public LibraryDataAdapter$ViewHolder_ViewBinding(LibraryDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxtBookName = Utils.findRequiredViewAsType(source, R.id.txt_book_name, "field 'mTxtBookName'", TextView.class);
    target.mTxtBookCode = Utils.findRequiredViewAsType(source, R.id.txt_book_code, "field 'mTxtBookCode'", TextView.class);
    target.mTxtDateOfIssue = Utils.findRequiredViewAsType(source, R.id.txt_date_of_issue, "field 'mTxtDateOfIssue'", TextView.class);
    target.mTxtDateOfReturn = Utils.findRequiredViewAsType(source, R.id.txt_date_of_return, "field 'mTxtDateOfReturn'", TextView.class);
  }

  @Override
  public void unbind() {
    LibraryDataAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any repeat unbind call into the IllegalStateException above.
    this.target = null;

    target.mTxtBookName = null;
    target.mTxtBookCode = null;
    target.mTxtDateOfIssue = null;
    target.mTxtDateOfReturn = null;
  }
}
