/*
 * Read-only record Gson builds from a notice's JSON, including nested lists of Attachment and
 * Recipient objects. The getters hand back the very lists Gson made, so a caller that edits one
 * changes the item. A list the server leaves out comes back null, not empty, so callers must check
 * before looping. Attachments and Images share the Attachment type but arrive under separate keys.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A notice as the server sends it (Gson-mapped; dates as MM/dd/yyyy). */
public class NoticeItem {
    /**
     * An int, so a missing NoticeId reads as 0.
     */
    @SerializedName("NoticeId")
    private int noticeId;
    @SerializedName("NoticeType")
    private String noticeType;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("EntityFor")
    private String entityFor;
    @SerializedName("NoticeDate")
    private String noticeDate;
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;
    @SerializedName("CommentEnabled")
    private boolean commentEnabled;
    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;
    /**
     * Kept apart from NoticeDate; both stay as text.
     */
    @SerializedName("SelectedDate")
    private String selectedDate;
    @SerializedName("Images")
    private ArrayList<Attachment> images;

    public int getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public ArrayList<Attachment> getImages() {
        return images;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getDescription() {
        return description;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
