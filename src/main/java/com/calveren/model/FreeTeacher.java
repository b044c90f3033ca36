/*
 * Read-only record Gson fills; a missing IsClassTeacher reads as false and a missing name or
 * mobile as null, so callers showing them must allow for null.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A teacher with no period on the chosen weekday. */
public class FreeTeacher {
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    public String getTeacherName() {
        return teacherName;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }
}
