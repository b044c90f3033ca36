/*
 * Holds one comment as Gson builds it from the server's JSON, with its author as a nested User.
 * The author's photo URL is built on demand from PrefUtils' base URL and school code, so it always
 * follows whichever school is currently stored.
 */
package com.calveren.model;

import android.content.Context;
import android.text.TextUtils;

import com.calveren.utils.PrefUtils;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a work or notice (Gson-mapped). Its replies arrive as the "Reply" JSON array,
 * which the screen keeps here as that array's text.
 */
public class CommentModel {
    @SerializedName("Id")
    private String id;
    @SerializedName("Comment")
    private String comment;
    @SerializedName("Date")
    private String date;
    @SerializedName("User")
    private User user;
    /**
     * transient keeps Gson from reading or writing this field, so it stays null after parsing
     * until setReply is called.
     */
    private transient String reply;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public User getUser() {
        return user;
    }

    /** Who wrote the comment. */
    public static class User {
        @SerializedName("Name")
        private String name;
        @SerializedName("PhotoPath")
        private String photoPath;

        public String getName() {
            return name;
        }

        /** The photo's URL on the school's server, or "" when the user has none. */
        public String getPhotoUrl(Context context) {
            if (TextUtils.isEmpty(photoPath)) return "";
            // Example: base "B/", school code "S" and photo "a.jpg" give "B/Pics/S/a.jpg"; no
            // slash is added before "Pics", so the base must end in one.
            return PrefUtils.getBaseUrl(context) + "Pics/" + PrefUtils.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
