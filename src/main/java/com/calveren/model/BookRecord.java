/*
 * Carries one loan record that Gson parses from the JSON keys named in each SerializedName. Keys
 * missing from the JSON leave the strings null and the id 0, and with no setters the record is
 * read-only once built.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A library book out on loan: to a student (with class) or, with no student name, to a teacher. */
public class BookRecord {
    @SerializedName("BookMasterId")
    private int bookMasterId;
    @SerializedName("BookCode")
    private String bookCode;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("TeacherName")
    private String teacherName;

    public int getBookMasterId() {
        return bookMasterId;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getBookName() {
        return bookName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
