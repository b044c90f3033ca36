/*
 * Looks up eighteen views of the preview screen by id, mostly text views plus two linear layouts,
 * and stores each one in PreviewActivity's fields. The binding holds only the target, since there
 * are no listeners to remove later, and a second unbind throws.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveren.R;

/**
 * Binds the views of PreviewActivity by id and releases them in unbind.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private PreviewActivity target;

  /**
   * Unlike the other bindings, target is not final here, because no listener captures it.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent from source or
    // the view is of another type, so the layout must contain all eighteen.
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.mTxtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.mTxtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.mTxtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.mTxtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.mTxtlblTime, "field 'mTxtlblTime'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.mTxtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.mTxtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.mTxtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    // Names such as mtxtDummyNoticeFor and mTxtlblTime are kept exactly as written, because they
    // must match the activity's fields.
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.mtxtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.mTxtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.mTxtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.mTxtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.mTxtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.mTxtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.mLinearImage, "field 'mLinearImage'", LinearLayout.class);
    // The field mSendLayout reads the id mTxtSendLayout; a rename on either side must keep this
    // pair matched.
    target.mSendLayout = Utils.findRequiredViewAsType(source, R.id.mTxtSendLayout, "field 'mSendLayout'", LinearLayout.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.mTxtType, "field 'mTxtType'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared; the views themselves stay in the hierarchy.
    target.txtDetailsPhoto = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtTime = null;
    target.mTxtContent = null;
    target.mTxtlblTime = null;
    target.mTxtFromDate = null;
    target.mTxtDateFrom = null;
    target.mTxtCreatedDate = null;
    target.mtxtDummyNoticeFor = null;
    target.mTxtNoticeFor = null;
    target.mTxtSendTo = null;
    target.mTxtSubject = null;
    target.mTxtClass = null;
    target.mTxtTeacher = null;
    target.mLinearImage = null;
    target.mSendLayout = null;
    target.mTxtType = null;
  }
}
