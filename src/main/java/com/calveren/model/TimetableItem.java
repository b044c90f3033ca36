/*
 * Read-only record Gson fills for one period. periodNumber is an Integer, not an int, so a missing
 * PeriodNumber stays null while the int ids read 0 when absent. userTeacherId is a string although
 * the class and subject ids are numbers, and options is null when the server sends no Options
 * list.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One period of a teacher's week: day, time, class and subject, and the options it offers. */
public class TimetableItem {
    @SerializedName("Day")
    private String day;
    @SerializedName("Period")
    private String period;
    @SerializedName("PeriodNumber")
    private Integer periodNumber;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SubjectId")
    private int subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TeacherClassId")
    private int teacherClassId;
    @SerializedName("UserTeacherId")
    private String userTeacherId;
    /**
     * Plain flag from the JSON; false when absent.
     */
    @SerializedName("NoticeAdmin")
    private boolean noticeAdmin;
    /** The option numbers of TeacherTimetableDialog open for this period. */
    @SerializedName("Options")
    private ArrayList<Integer> options;

    public String getDay() {
        return day;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Returns the boxed value; assigning it to an int while it is null throws
     * NullPointerException, so check for null first.
     */
    public Integer getPeriodNumber() {
        return periodNumber;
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

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public String getUserTeacherId() {
        return userTeacherId;
    }

    public boolean isNoticeAdmin() {
        return noticeAdmin;
    }

    public ArrayList<Integer> getOptions() {
        return options;
    }
}
