/*
 * Gson fills id and name; checked and selectAllLabel have no SerializedName but are not transient,
 * so Gson would still match them from keys spelled like their Java names. Only setters exist for
 * those two here, and getDisplayName returns the raw name, null if the JSON had none.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A student in a pick list: id and name, a checked mark, and the list's "select all" label. */
public class StudentItem {
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("StudentName")
    private String studentName;
    private boolean checked;
    private String selectAllLabel;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDisplayName() {
        return studentName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelectAllLabel(String selectAllLabel) {
        this.selectAllLabel = selectAllLabel;
    }
}
