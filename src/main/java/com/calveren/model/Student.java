/*
 * Extends StudentItem, which owns the id and name; this class adds Gson-mapped class, parent,
 * admission and contact fields and makes the whole student Parcelable. getId, getName, setId,
 * setName and setTitle forward to StudentItem, so both naming styles reach the same fields.
 * Parcelling writes id, name, classId, parentId, admissionCode and contactNumber and reads them
 * back in exactly that order; the checked mark and the select-all label are not parcelled, so
 * after a trip through a Parcel they are false and null.
 */
package com.calveren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A student of the search and class lists and the health card's picker: the pick-list student
 * with the student's class, parent, admission code and contact number.
 */
public class Student extends StudentItem implements Parcelable {
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("AdmissionCode")
    private String admissionCode;
    @SerializedName("ContactNumber")
    private String contactNumber;

    /**
     * Gson uses this no-argument constructor and then fills both this class's fields and the
     * inherited ones.
     */
    public Student() {
    }

    /**
     * Goes through the inherited setters because studentId and studentName are private to
     * StudentItem.
     */
    protected Student(Parcel in) {
        setStudentId(in.readInt());
        setStudentName(in.readString());
        classId = in.readInt();
        parentId = in.readString();
        admissionCode = in.readString();
        contactNumber = in.readString();
    }

    public int getId() {
        return getStudentId();
    }

    public void setId(int id) {
        setStudentId(id);
    }

    public String getName() {
        return getDisplayName();
    }

    public void setName(String name) {
        setStudentName(name);
    }

    /**
     * Stores into StudentItem's select-all label; there is no separate title field.
     */
    public void setTitle(String title) {
        setSelectAllLabel(title);
    }

    public int getClassId() {
        return classId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Returns the same value as getContactNumber().
     */
    public String getPhone() {
        return contactNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getStudentId());
        dest.writeString(getDisplayName());
        dest.writeInt(classId);
        dest.writeString(parentId);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
