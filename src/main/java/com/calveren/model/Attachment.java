/*
 * Holds an attachment's file name and type, read from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable.
 */
package com.calveren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A file attached to a work or notice: its stored name (or full URL) and its type (jpg, png, pdf, m4a...). */
public class Attachment implements Parcelable {
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("FileType")
    private String fileType;

    public Attachment(String fileName, String fileType) {
        this.fileName = fileName;
        this.fileType = fileType;
    }

    /**
     * Reads the two strings in the same order writeToParcel wrote them; changing either order
     * alone would swap name and type.
     */
    protected Attachment(Parcel in) {
        fileName = in.readString();
        fileType = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: rebuilds an Attachment from a parcel and makes typed arrays.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
