/*
 * Read-only record Gson fills; both dates stay as the server's text, and a book not yet returned
 * is known by its DateOfReturn, which reaches callers as "" or, if the key is missing, null.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A book a student or teacher borrowed from the library; the return date is empty until it comes back. */
public class LibraryBook {
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("BookCode")
    private String bookCode;
    @SerializedName("DateOfIssue")
    private String dateOfIssue;
    @SerializedName("DateOfReturn")
    private String dateOfReturn;

    public String getBookName() {
        return bookName;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getDateOfReturn() {
        return dateOfReturn;
    }
}
