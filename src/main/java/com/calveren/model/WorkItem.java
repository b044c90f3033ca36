/*
 * Gson fills one work item from the server, and the getters expose its two date fields under
 * several names. getDate, getDueDate and getTestDate all return Date, and getSelectedDate,
 * getCreatedDate and getTestCreatedDate all return SelectedDate, so which meaning a screen gets
 * depends on the getter it calls, not on the data. approvalStatus is an int and classId and
 * teacherClassId are strings, each kept as the server sends it. Missing lists come back null and
 * missing flags false.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A homework, classwork or test as the server sends it (Gson-mapped). Its Date is the due or test
 * date and its SelectedDate the day it was set (created), both MM/dd/yyyy HH:mm:ss.
 */
public class WorkItem {
    @SerializedName("WorkId")
    private int workId;
    @SerializedName("WorkType")
    private String workType;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("ClassName")
    private String className;
    /**
     * false when the server leaves the field out.
     */
    @SerializedName("IsSubmitted")
    private boolean submitted;
    /**
     * null or "" means no solution; hasSolution tests exactly that.
     */
    @SerializedName("SolutionFile")
    private String solutionFile;
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;
    @SerializedName("CommentEnabled")
    private boolean commentEnabled;
    /** In the lists: the work's date and the date it was set for, both MM/dd/yyyy HH:mm:ss. */
    @SerializedName("Date")
    private String date;
    @SerializedName("SelectedDate")
    private String selectedDate;
    /**
     * An int; the meaning of each value is left to the callers.
     */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;
    @SerializedName("ClassId")
    private String classId;
    @SerializedName("Note")
    private String note;
    @SerializedName("AttachmentPath")
    private String attachmentPath;
    @SerializedName("TeacherClassId")
    private String teacherClassId;
    @SerializedName("SolutionTitle")
    private String solutionTitle;
    /** Set by the lists of earlier works. */
    private transient boolean previousWork;

    public int getWorkId() {
        return workId;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getClassId() {
        return classId;
    }

    public String getNote() {
        return note;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassName() {
        return className;
    }

    public String getWorkType() {
        return workType;
    }

    /**
     * Alias of getDate, as are getDueDate below; all three return the same string.
     */
    public String getTestDate() {
        return date;
    }

    public String getDueDate() {
        return date;
    }

    /**
     * Alias of getSelectedDate, as is getTestCreatedDate.
     */
    public String getCreatedDate() {
        return selectedDate;
    }

    public String getTestCreatedDate() {
        return selectedDate;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /** A solution exists when the work names a solution file. */
    public boolean hasSolution() {
        // Example: null gives false, "" gives false, "a.pdf" gives true, and " " gives true
        // because isEmpty does not trim spaces.
        return solutionFile != null && !solutionFile.isEmpty();
    }

    public String getSolutionFile() {
        return solutionFile;
    }

    /**
     * The same list Gson made; null when the JSON has no Attachments.
     */
    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public String getTeacherClassId() {
        return teacherClassId;
    }

    public String getSolutionTitle() {
        return solutionTitle;
    }

    /**
     * Needed because the field is transient: Gson skips it, so parsing alone always leaves it
     * false.
     */
    public void setPreviousWork(boolean previousWork) {
        this.previousWork = previousWork;
    }
}
