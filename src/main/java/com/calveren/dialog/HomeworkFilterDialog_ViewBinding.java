/*
 * Connects HomeworkFilterDialog to its layout. The constructor fills the dialog's two option
 * fields from txt_active_homework and txt_inactive_homework and sends clicks on either one to the
 * dialog's onClick. unbind undoes both steps and can run only once.
 */
package com.calveren.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

public class HomeworkFilterDialog_ViewBinding implements Unbinder {
  private HomeworkFilterDialog target;

  /**
   * Held here so that unbind can remove the click listener after the dialog's field has been set
   * to null.
   */
  private View viewTxtActiveHomework;

  private View viewTxtInactiveHomework;

  public HomeworkFilterDialog_ViewBinding(final HomeworkFilterDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a TextView, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.txt_active_homework, "field 'txtActiveHomework' and method 'onClick'");
    target.txtActiveHomework = Utils.castView(view, R.id.txt_active_homework, "field 'txtActiveHomework'", TextView.class);
    viewTxtActiveHomework = view;
    // A quick double tap reaches onClick once, so the listener is told only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_inactive_homework, "field 'txtInactiveHomwork' and method 'onClick'");
    target.txtInactiveHomwork = Utils.castView(view, R.id.txt_inactive_homework, "field 'txtInactiveHomwork'", TextView.class);
    viewTxtInactiveHomework = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeworkFilterDialog target = this.target;
    // Calling unbind a second time throws here, because target was nulled on the first call.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtActiveHomework = null;
    target.txtInactiveHomwork = null;

    viewTxtActiveHomework.setOnClickListener(null);
    viewTxtActiveHomework = null;
    viewTxtInactiveHomework.setOnClickListener(null);
    viewTxtInactiveHomework = null;
  }
}
