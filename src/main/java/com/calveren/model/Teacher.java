/*
 * Gson fills id, name and phone from either list; teacherType has no JSON key in either list, so
 * it stays false until setTeacherType is called after parsing.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A teacher or staff member of the school's list. */
public class Teacher {
    /**
     * A string here, unlike the int ids of several other models.
     */
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    /** true when the entry came from the teachers list, false from the staff list. */
    private boolean teacherType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isTeacherType() {
        return teacherType;
    }

    public void setTeacherType(boolean teacherType) {
        this.teacherType = teacherType;
    }
}
