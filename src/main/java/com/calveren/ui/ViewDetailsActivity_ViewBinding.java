/*
 * Every view here is required. The constructor looks up twenty-seven fields and one view that only
 * has a listener, in a fixed order. The first id the layout lacks, or the first view of the wrong
 * class, throws IllegalStateException and leaves the fields after it unset. All seven click
 * listeners call the same target.onClick with the clicked view. unbind is valid once, after the
 * constructor.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

/**
 * Binds the fields of ViewDetailsActivity to the views of activity_view_details and sends the
 * clicks of its seven buttons and icons to onClick; unbind undoes it.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is what the repeat-call check tests.
   */
  private ViewDetailsActivity target;

  /**
   * The seven fields below hold the clickable views only so that unbind can reach them; they are
   * named after the view ids, not after the activity's fields.
   */
  private View viewBtnSubmitHomework;

  private View viewImgYouTube;

  private View viewImgStudyLink;

  private View viewTextDownload;

  private View viewImgCopy;

  private View viewBtnCancel;

  private View viewBtnSave;

  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onClick, so the error for a missing view says what
    // it was needed for.
    view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework' and method 'onClick'");
    target.btnSubmitHomework = Utils.castView(view, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    viewBtnSubmitHomework = view;
    // The debouncing listener drops a click repeated in quick succession and hands the rest to
    // doClick, which passes the view on so onClick can tell the seven sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain fields such as this one are looked up and cast in one call and get no listener.
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgStudyLink, "field 'imgStudyLink' and method 'onClick'");
    target.imgStudyLink = Utils.castView(view, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
    viewImgStudyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgYouTube, "field 'imgYouTube' and method 'onClick'");
    target.imgYouTube = Utils.castView(view, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    viewImgYouTube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Layouts and labels are required too; a layout that leaves any of them out cannot be bound.
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    // Here the layout id textDownload and the field mTxtDownloadSolution differ in name; the id is
    // what the layout must contain.
    view = Utils.findRequiredView(source, R.id.textDownload, "field 'mTxtDownloadSolution' and method 'onClick'");
    target.mTxtDownloadSolution = Utils.castView(view, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    viewTextDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mSendLayout = Utils.findRequiredViewAsType(source, R.id.sendLayout, "field 'mSendLayout'", LinearLayout.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtLblTime, "field 'mTxtlblTime'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    // img_copy gets a listener but no field, so the activity meets it only as the view passed to
    // onClick, and unbind has no activity field to null for it.
    view = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
    viewImgCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws instead of running on views already released.
    this.target = null;

    // Nulls exactly the 27 fields the constructor set, so the activity holds no view after unbind.
    target.btnSubmitHomework = null;
    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.mEdtContent = null;
    target.imgStudyLink = null;
    target.imgYouTube = null;
    target.layoutFromDate = null;
    target.mLinearImage = null;
    target.mTxtClass = null;
    target.mTxtContent = null;
    target.mTxtCreatedDate = null;
    target.mTxtDateFrom = null;
    target.mTxtDownloadSolution = null;
    target.mTxtFromDate = null;
    target.mTxtNoticeFor = null;
    target.mSendLayout = null;
    target.mTxtSendTo = null;
    target.mTxtSubject = null;
    target.mTxtTeacher = null;
    target.mTxtTime = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtType = null;
    target.mTxtlblTime = null;
    target.mtxtDummyNoticeFor = null;
    target.txtDetailsPhoto = null;
    target.txtNote = null;

    // Taking off each listener frees the anonymous class, and so the activity, from the view. The
    // order differs from binding and does not matter, since each view is handled on its own.
    viewBtnSubmitHomework.setOnClickListener(null);
    viewBtnSubmitHomework = null;
    viewImgYouTube.setOnClickListener(null);
    viewImgYouTube = null;
    viewImgStudyLink.setOnClickListener(null);
    viewImgStudyLink = null;
    viewTextDownload.setOnClickListener(null);
    viewTextDownload = null;
    viewImgCopy.setOnClickListener(null);
    viewImgCopy = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
