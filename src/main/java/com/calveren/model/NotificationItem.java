/*
 * Gson fills the notification and its nested Redirect from the server's JSON. read is the only
 * field with a setter, so a screen can mark an item read locally without reloading; every other
 * value comes only from the server. A missing Redirect object leaves getRedirect() null, and
 * inside it missing numbers read as 0.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** One notification of the signed-in user; its redirect names the screen a tap opens. */
public class NotificationItem {
    @SerializedName("Id")
    private int id;
    @SerializedName("Message")
    private String message;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("IsRead")
    private boolean read;
    @SerializedName("Redirect")
    private Redirect redirect;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Redirect getRedirect() {
        return redirect;
    }

    /** Where a tap goes: the screen type, the record it shows and extra data (e.g. a video id). */
    public static class Redirect {
        /**
         * An int code; what each value opens is decided by the caller.
         */
        @SerializedName("RedirectType")
        private int redirectType;
        @SerializedName("RecordId")
        private int recordId;
        @SerializedName("RecordData")
        private String recordData;

        public int getRedirectType() {
            return redirectType;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getRecordData() {
            return recordData;
        }
    }
}
