/*
 * Holds an epic win's id and name, and can move between components as a Parcelable or through Java
 * serialization; its string form is its name.
 */
package com.galveren.superbetter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The hero's current epic win.
 */
public class EpicWin implements Parcelable, Serializable {

    public long id;
    public String name;

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id and then name; createFromParcel reads them back in that same order, so any
        // field added here must be added there too.
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<EpicWin> CREATOR = new Parcelable.Creator<EpicWin>() {
        public EpicWin createFromParcel(Parcel in) {
            EpicWin epicWin = new EpicWin();
            epicWin.id = in.readLong();
            epicWin.name = in.readString();
            return epicWin;
        }

        public EpicWin[] newArray(int size) {
            return new EpicWin[size];
        }
    };
}
