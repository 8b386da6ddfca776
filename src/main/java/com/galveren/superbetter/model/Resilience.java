/*
 * Models resilience data that Gson reads from the server, with the server's snake_case keys mapped
 * through SerializedName. An entry pairs a Category with a Score, and Score, Levels and Category
 * can each also travel as a Parcelable. Score turns its id into an index into the shared resource
 * arrays in SB to pick its icon and color.
 */
package com.galveren.superbetter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveren.superbetter.SB;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a resilience summary: a category and its score. Each Parcelable here writes and
 * reads its fields in one order.
 */
public class Resilience implements Serializable {

    public Category category;
    public Score score;

    /**
     * Ids 1 to 4 are mental, emotional, social and physical, in the order of the resilience
     * resource arrays.
     */
    public static class Score implements Parcelable, Serializable {

        public long id;
        public String name;
        @SerializedName("current_score") public long currentScore;
        @SerializedName("peak_score") public long peakScore;

        /**
         * Turns the 1-based id into a 0-based index: id 3 reads index 2 of
         * SB.RESILIENCE_CATEGORY_ICONS, and -1 comes back when that entry holds no resource.
         */
        public int getIcon() {
            return SB.RESILIENCE_CATEGORY_ICONS.getResourceId((int) id - 1, -1);
        }

        /**
         * Uses the same 1-based mapping into the colors array; the result is a color resource id,
         * not a color value, so callers must still resolve it.
         */
        public int getColor() {
            return SB.RESILIENCE_CATEGORY_COLORS.getResourceId((int) id - 1, -1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeLong(currentScore);
            dest.writeLong(peakScore);
        }

        /**
         * Fills this instance and returns it, so that CREATOR can chain it onto a fresh Score; the
         * reads follow the writes in writeToParcel exactly.
         */
        private Score readFromParcel(Parcel in) {
            id = in.readLong();
            name = in.readString();
            currentScore = in.readLong();
            peakScore = in.readLong();
            return this;
        }

        public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
            public Score createFromParcel(Parcel in) {
                return new Score().readFromParcel(in);
            }

            public Score[] newArray(int size) {
                return new Score[size];
            }
        };
    }

    /**
     * Holds only the current level, which Gson fills from current_level and getCurrentLevel
     * returns unchanged.
     */
    public static class Levels implements Parcelable, Serializable {

        @SerializedName("current_level") public long currentLevel;

        public long getCurrentLevel() {
            return currentLevel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(currentLevel);
        }

        public static final Parcelable.Creator<Levels> CREATOR = new Parcelable.Creator<Levels>() {
            public Levels createFromParcel(Parcel in) {
                Levels levels = new Levels();
                levels.currentLevel = in.readLong();
                return levels;
            }

            public Levels[] newArray(int size) {
                return new Levels[size];
            }
        };
    }

    /**
     * The category half of an entry, shown as its name and parceled as id and then name.
     */
    public static class Category implements Parcelable, Serializable {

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
            dest.writeLong(id);
            dest.writeString(name);
        }

        public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
            public Category createFromParcel(Parcel in) {
                Category category = new Category();
                category.id = in.readLong();
                category.name = in.readString();
                return category;
            }

            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
    }
}
