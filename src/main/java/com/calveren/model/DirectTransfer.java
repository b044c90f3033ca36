/*
 * Read-only record that Gson fills from a transfer's JSON; it has getters only, so every value
 * comes from the server. The dates and the fee schedule stay as strings, left for the screens to
 * parse or show.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/**
 * A direct (bank) transfer a parent recorded: student, amount, payment date ("MM/dd/yyyy hh:mm:ss
 * aa"), remarks, the fee schedules it pays, its approval and the receipt image's file name.
 */
public class DirectTransfer {
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("AdmNo")
    private String admNo;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("AddedOn")
    private String addedOn;
    /**
     * A double: Gson maps the JSON number here, and an absent field leaves it 0.0.
     */
    @SerializedName("PaymentAmount")
    private double paymentAmount;
    @SerializedName("PaymentDate")
    private String paymentDate;
    @SerializedName("Remarks")
    private String remarks;
    @SerializedName("ApprovalStatus")
    private String approvalStatus;
    @SerializedName("ApprovalRemarks")
    private String approvalRemarks;
    /**
     * One string, not a list of FeeSchedule, so any split into separate schedules is left to
     * whoever reads it.
     */
    @SerializedName("FeeSchedule")
    private String feeSchedule;
    /**
     * Only the file's name; turning it into a URL is left to the caller.
     */
    @SerializedName("Attachment")
    private String attachment;

    public String getStudentName() {
        return studentName;
    }

    public String getAdmNo() {
        return admNo;
    }

    public String getClassName() {
        return className;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getFeeSchedule() {
        return feeSchedule;
    }

    public String getAttachment() {
        return attachment;
    }
}
