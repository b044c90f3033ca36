/*
 * Links DocumentUploadActivity to its layout: it finds the upload text view, the documents list
 * and the no-record layout in a source view and assigns them to the activity's fields. Clicks on
 * the upload text go through a debouncing listener to the activity's onClick. unbind clears those
 * fields and the listener.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class DocumentUploadActivity_ViewBinding implements Unbinder {
  private DocumentUploadActivity target;

  private View viewTxtUploadDocument;

  public DocumentUploadActivity_ViewBinding(final DocumentUploadActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.txtUploadDocument, "field 'txtUploadDocument' and method 'onClick'");
    target.txtUploadDocument = Utils.castView(view, R.id.txtUploadDocument, "field 'txtUploadDocument'", TextView.class);
    viewTxtUploadDocument = view;
    // A debouncing listener ignores rapid repeat taps, so one burst of taps opens one picker
    // sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerDocuments = Utils.findRequiredViewAsType(source, R.id.recyclerDocuments, "field 'recyclerDocuments'", RecyclerView.class);
    target.mLayoutNorecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNorecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DocumentUploadActivity target = this.target;
    // Unbinding a second time fails, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUploadDocument = null;
    target.recyclerDocuments = null;
    target.mLayoutNorecord = null;

    viewTxtUploadDocument.setOnClickListener(null);
    viewTxtUploadDocument = null;
  }
}
