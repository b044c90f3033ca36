/*
 * A read-only record of one timetable period, filled by Gson from the JSON keys in each
 * SerializedName and exposed only through getters. Missing ints read 0, missing strings null and a
 * missing IsCoordinator false.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** One period of a class's week: day, time ("hh:mm a-hh:mm a"), subject and teacher. */
public class ClassPeriod {
    @SerializedName("Day")
    private String day;
    /**
     * Kept as raw text, for example "09:00 AM-09:45 AM", so any splitting or parsing is left to
     * the reader.
     */
    @SerializedName("Time")
    private String time;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SubjectId")
    private int subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("Name")
    private String name;
    @SerializedName("TeacherClassId")
    private int teacherClassId;
    /**
     * Unlike teacherId, this id is a String, so it keeps whatever text the JSON gives.
     */
    @SerializedName("UserTeacherId")
    private String userTeacherId;
    @SerializedName("IsCoordinator")
    private boolean coordinator;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    /** The teacher's name. */
    public String getName() {
        return name;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public String getUserTeacherId() {
        return userTeacherId;
    }

    public boolean isCoordinator() {
        return coordinator;
    }
}
