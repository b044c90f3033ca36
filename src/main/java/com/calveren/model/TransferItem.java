/*
 * Has no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing; any
 * field added must be written and read in the same order in both.
 */
package com.calveren.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of a direct transfer handed to the add screen; this code never fills one. */
public class TransferItem implements Parcelable {
    public TransferItem() {
    }

    protected TransferItem(Parcel in) {
    }

    /**
     * Lets an array or list of these be passed in an Intent; every item rebuilt this way is empty.
     */
    public static final Creator<TransferItem> CREATOR = new Creator<TransferItem>() {
        @Override
        public TransferItem createFromParcel(Parcel in) {
            return new TransferItem(in);
        }

        @Override
        public TransferItem[] newArray(int size) {
            return new TransferItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
