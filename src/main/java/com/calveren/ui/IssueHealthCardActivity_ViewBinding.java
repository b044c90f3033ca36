/*
 * Fills every field of the health-card form from the given view: two buttons, two spinners, and
 * the check boxes and text fields for dental, general, eye, ear, respiratory and skin findings.
 * Both buttons share one handler, so OnClik must tell them apart by the clicked view. Construction
 * must follow inflation of the layout; unbind clears every field and both listeners and may run
 * only once.
 */
package com.calveren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveren.R;

/**
 * Binds the fields of IssueHealthCardActivity to the views of activity_issue_health_card and sends
 * the cancel and save buttons' clicks to OnClik; unbind undoes it.
 */
public class IssueHealthCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private IssueHealthCardActivity target;

  /**
   * Views that carry listeners are held apart from the activity's fields so unbind can still reach
   * them after nulling those fields.
   */
  private View viewBtnCancel;

  private View viewBtnSave;

  /**
   * Binding order does not matter, but each lookup throws IllegalStateException on a missing id or
   * a wrong view type, so the whole form fails fast if one view is renamed.
   */
  public IssueHealthCardActivity_ViewBinding(final IssueHealthCardActivity target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and OnClik, so an error message points at the
    // member that needs the view.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'OnClik'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    // Cancel and save go through the same OnClik; taps landing before the debouncing listener
    // re-enables itself on the main thread are dropped, so one burst of taps reaches OnClik once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClik(v);
      }
    });
    // Same pattern as cancel: the view is kept for unbind and its click is forwarded to OnClik.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'OnClik'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClik(v);
      }
    });
    // The two spinners are only bound here; their entries and selection listeners are left to the
    // activity.
    target.mSpnClassName = Utils.findRequiredViewAsType(source, R.id.spnClassName, "field 'mSpnClassName'", Spinner.class);
    target.mSpnStudentName = Utils.findRequiredViewAsType(source, R.id.spnStudentName, "field 'mSpnStudentName'", Spinner.class);
    // Check boxes and text fields carry no listeners, so the activity reads their state when it
    // needs it, and unbind only nulls them.
    target.mChkAnemia = Utils.findRequiredViewAsType(source, R.id.chkAnemia, "field 'mChkAnemia'", CheckBox.class);
    target.mChkBrokenTeeth = Utils.findRequiredViewAsType(source, R.id.chkBrokenTeeth, "field 'mChkBrokenTeeth'", CheckBox.class);
    target.mChkCavity = Utils.findRequiredViewAsType(source, R.id.chkCavity, "field 'mChkCavity'", CheckBox.class);
    target.mChkGingivities = Utils.findRequiredViewAsType(source, R.id.chkGingivities, "field 'mChkGingivities'", CheckBox.class);
    target.mChkMalocclusion = Utils.findRequiredViewAsType(source, R.id.chkMalocclusion, "field 'mChkMalocclusion'", CheckBox.class);
    target.mChkMissingTeeth = Utils.findRequiredViewAsType(source, R.id.chkMissingTeeth, "field 'mChkMissingTeeth'", CheckBox.class);
    target.mChkNail = Utils.findRequiredViewAsType(source, R.id.chkNail, "field 'mChkNail'", CheckBox.class);
    target.mChkPlaque = Utils.findRequiredViewAsType(source, R.id.chkPlaque, "field 'mChkPlaque'", CheckBox.class);
    target.mChkRootStump = Utils.findRequiredViewAsType(source, R.id.chkRootStump, "field 'mChkRootStump'", CheckBox.class);
    target.mEdtDentalOtherFindings = Utils.findRequiredViewAsType(source, R.id.edtDentalOtherFindings, "field 'mEdtDentalOtherFindings'", EditText.class);
    target.mEdtGeneralOtherFinding = Utils.findRequiredViewAsType(source, R.id.edtGeneralOtherFinding, "field 'mEdtGeneralOtherFinding'", EditText.class);
    target.mEdtHair = Utils.findRequiredViewAsType(source, R.id.edtHair, "field 'mEdtHair'", EditText.class);
    target.mEdtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'mEdtHeight'", EditText.class);
    target.mEdtLeftEye = Utils.findRequiredViewAsType(source, R.id.edtLeftEye, "field 'mEdtLeftEye'", EditText.class);
    target.mEdtRightEye = Utils.findRequiredViewAsType(source, R.id.edtRightEye, "field 'mEdtRightEye'", EditText.class);
    target.mEdtSquint = Utils.findRequiredViewAsType(source, R.id.edtSquint, "field 'mEdtSquint'", EditText.class);
    target.mEdtVision = Utils.findRequiredViewAsType(source, R.id.edtVision, "field 'mEdtVision'", EditText.class);
    target.mEdtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeight, "field 'mEdtWeight'", EditText.class);
    // These fields have no m prefix, yet bind and unbind treat them exactly like the others; the
    // names must match the activity's fields as written.
    target.chkCornea = Utils.findRequiredViewAsType(source, R.id.chkCornea, "field 'chkCornea'", CheckBox.class);
    target.chkConjunctiva = Utils.findRequiredViewAsType(source, R.id.chkConjunctiva, "field 'chkConjunctiva'", CheckBox.class);
    target.edtExternalEar = Utils.findRequiredViewAsType(source, R.id.edtExternalEar, "field 'edtExternalEar'", EditText.class);
    target.edtInternalEar = Utils.findRequiredViewAsType(source, R.id.edtInternalEar, "field 'edtInternalEar'", EditText.class);
    target.chkBlockages = Utils.findRequiredViewAsType(source, R.id.chkBlockages, "field 'chkBlockages'", CheckBox.class);
    target.chkWheezing = Utils.findRequiredViewAsType(source, R.id.chkWheezing, "field 'chkWheezing'", CheckBox.class);
    target.chkAnenoids = Utils.findRequiredViewAsType(source, R.id.chkAnenoids, "field 'chkAnenoids'", CheckBox.class);
    target.chkLymphNodes = Utils.findRequiredViewAsType(source, R.id.chkLymphNodes, "field 'chkLymphNodes'", CheckBox.class);
    target.chkTonsils = Utils.findRequiredViewAsType(source, R.id.chkTonsils, "field 'chkTonsils'", CheckBox.class);
    target.edtRespiratoryOther = Utils.findRequiredViewAsType(source, R.id.edtRespiratoryOther, "field 'edtRespiratoryOther'", EditText.class);
    target.edtEpidermis = Utils.findRequiredViewAsType(source, R.id.edtEpidermis, "field 'edtEpidermis'", EditText.class);
    target.edtSkinOtherFinding = Utils.findRequiredViewAsType(source, R.id.edtSkinOtherFinding, "field 'edtSkinOtherFinding'", EditText.class);
  }

  /**
   * Order: null the target first so any later unbind throws, then clear the fields, then detach
   * the listeners.
   */
  @Override
  public void unbind() {
    IssueHealthCardActivity target = this.target;
    // Throws on a repeated call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is dropped so the activity keeps no views after unbind.
    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.mSpnClassName = null;
    target.mSpnStudentName = null;
    target.mChkAnemia = null;
    target.mChkBrokenTeeth = null;
    target.mChkCavity = null;
    target.mChkGingivities = null;
    target.mChkMalocclusion = null;
    target.mChkMissingTeeth = null;
    target.mChkNail = null;
    target.mChkPlaque = null;
    target.mChkRootStump = null;
    target.mEdtDentalOtherFindings = null;
    target.mEdtGeneralOtherFinding = null;
    target.mEdtHair = null;
    target.mEdtHeight = null;
    target.mEdtLeftEye = null;
    target.mEdtRightEye = null;
    target.mEdtSquint = null;
    target.mEdtVision = null;
    target.mEdtWeight = null;
    target.chkCornea = null;
    target.chkConjunctiva = null;
    target.edtExternalEar = null;
    target.edtInternalEar = null;
    target.chkBlockages = null;
    target.chkWheezing = null;
    target.chkAnenoids = null;
    target.chkLymphNodes = null;
    target.chkTonsils = null;
    target.edtRespiratoryOther = null;
    target.edtEpidermis = null;
    target.edtSkinOtherFinding = null;

    // Removing the listeners releases the anonymous classes, which hold the activity through the
    // captured target.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
