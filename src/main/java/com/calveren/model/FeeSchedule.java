/*
 * Gson fills it from the schedule list, and Parcelable lets it travel between screens in an Intent
 * or Bundle. writeToParcel and the Parcel constructor handle id, then name; a Parcel is read back
 * strictly in the order it was written, so the two must stay in step.
 */
package com.calveren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A fee schedule (e.g. a term's fees) a direct payment can pay: its id and name. */
public class FeeSchedule implements Parcelable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;

    /**
     * Leaves both fields null; Gson uses this constructor and then sets the fields by reflection.
     */
    public FeeSchedule() {
    }

    protected FeeSchedule(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild instances from a Parcel;
     * without it unparcelling fails.
     */
    public static final Creator<FeeSchedule> CREATOR = new Creator<FeeSchedule>() {
        @Override
        public FeeSchedule createFromParcel(Parcel in) {
            return new FeeSchedule(in);
        }

        @Override
        public FeeSchedule[] newArray(int size) {
            return new FeeSchedule[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
