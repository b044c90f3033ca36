/*
 * Gson-filled, read-only record; the id is an int, so a missing DocumentId reads as 0, and the
 * extension is kept as sent, with no check that it is pdf or jpg.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A document uploaded for a student: its stored file name and its type ("pdf" or "jpg"). */
public class Document {
    @SerializedName("DocumentId")
    private int id;
    @SerializedName("Extension")
    private String extension;
    @SerializedName("FileName")
    private String fileName;

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }
}
