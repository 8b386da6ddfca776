/*
 * An enemy with an id and a name that can be passed in a Bundle either as a Parcelable or through
 * Java serialization. toString gives the name, so an Enemy can be shown as is wherever its string
 * form is used.
 */
package com.galveren.superbetter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Equal by id, so an enemy read in one reply is found in a list read in another.
 */
public class Enemy implements Parcelable, Serializable {

    public long id;
    public String name;

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Enemy && ((Enemy) o).id == id;
    }

    /**
     * Hashes the id alone, matching equals, so two Enemy objects with one id land in the same hash
     * bucket of a set or map.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, id and then name, must match the read order in createFromParcel below.
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Enemy> CREATOR = new Parcelable.Creator<Enemy>() {
        public Enemy createFromParcel(Parcel in) {
            Enemy enemy = new Enemy();
            enemy.id = in.readLong();
            enemy.name = in.readString();
            return enemy;
        }

        public Enemy[] newArray(int size) {
            return new Enemy[size];
        }
    };
}
