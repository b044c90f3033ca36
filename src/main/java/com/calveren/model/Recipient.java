/*
 * Gson fills it from a notice's Recipients array, and Parcelable lets the list be passed to
 * another screen. The Parcel constructor reads name, then photo, in the order writeToParcel writes
 * them; changing one without the other swaps the two values. With no public constructor, instances
 * come only from Gson or from CREATOR.
 */
package com.calveren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One receiver of a notice (a student, teacher or class): name and photo file name. */
public class Recipient implements Parcelable {
    @SerializedName("Name")
    private String name;
    @SerializedName("Photo")
    private String photo;

    protected Recipient(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };
}
