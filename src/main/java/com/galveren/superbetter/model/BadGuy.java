/*
 * Gson-mapped foe the user battles, with its difficulty, win and loss counts and vanquish state.
 * It is parcelled field by field so it can pass between Android components. The nested classes are
 * reply shapes: a single foe, a list under KEY, and the awards returned after a battle along with
 * the battle record. writeToParcel and readFromParcel must stay in the same field order.
 */
package com.galveren.superbetter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BadGuy implements Parcelable {

    /**
     * Also serves as the JSON key for the list in ListResponse.
     */
    public static final String KEY = "bad_guys";
    public static final String BATTLE_OUTCOME_WON = "won";
    public static final String BATTLE_OUTCOME_VANQUISH = "vanquish";
    public static final String BATTLE_OUTCOME_LOSS = "lost";
    public String description;
    @SerializedName("difficulty_rating")
    public long difficultyRating;
    @SerializedName("vanquish_date")
    public Date vanquishDate;
    public String source;
    @SerializedName("source_thumb_url")
    public String sourceThumbUrl;
    public String name;
    @SerializedName("resilience_category")
    public Resilience.Category resilienceCategory;
    @SerializedName("loss_count")
    public Long lossCount;
    @SerializedName("vanquish_status")
    public Boolean vanquishStatus;
    @SerializedName("last_battle_outcome")
    public String lastBattleOutcome;
    @SerializedName("medium_url")
    public String mediumUrl;
    @SerializedName("bad_guy_type_desc")
    public String badGuyTypeDescription;
    public long id;
    @SerializedName("last_battled_at")
    public Date lastBattledAt;
    @SerializedName("bad_guy_type")
    public long badGuyType;
    @SerializedName("difficulty_rating_desc")
    public String difficultyRatingDescription;
    @SerializedName("created_at")
    public Date createdAt;
    @SerializedName("win_count")
    public Long winCount;
    @SerializedName("thumb_url")
    public String thumbUrl;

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
        dest.writeString(description);
        dest.writeString(source);
        dest.writeString(sourceThumbUrl);
        dest.writeString(thumbUrl);
        dest.writeString(mediumUrl);
        dest.writeSerializable(createdAt);
        dest.writeLong(badGuyType);
        dest.writeString(badGuyTypeDescription);
        dest.writeLong(difficultyRating);
        dest.writeString(difficultyRatingDescription);
        // winCount, lossCount and vanquishStatus are boxed and unboxed here, so all three must be
        // non-null before parceling.
        dest.writeLong(winCount);
        dest.writeLong(lossCount);
        // The Boolean is stored as 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(vanquishStatus ? 1 : 0);
        dest.writeSerializable(vanquishDate);
        dest.writeSerializable(lastBattledAt);
        dest.writeString(lastBattleOutcome);
        // The category is a Parcelable, so it is written with its class name and read back with
        // its class loader.
        dest.writeParcelable(resilienceCategory, flags);
    }

    public static Parcelable.Creator<BadGuy> CREATOR
            = new Parcelable.Creator<BadGuy>() {
        public BadGuy createFromParcel(Parcel in) {
            return new BadGuy().readFromParcel(in);
        }

        public BadGuy[] newArray(int size) {
            return new BadGuy[size];
        }
    };

    /**
     * Reads the fields in writeToParcel order. A field moved on one side only would shift every
     * value after it.
     */
    private BadGuy readFromParcel(Parcel in) {

        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.source = in.readString();
        this.sourceThumbUrl = in.readString();
        this.thumbUrl = in.readString();
        this.mediumUrl = in.readString();
        this.createdAt = (Date) in.readSerializable();
        this.badGuyType = in.readLong();
        this.badGuyTypeDescription = in.readString();
        this.difficultyRating = in.readLong();
        this.difficultyRatingDescription = in.readString();
        this.winCount = in.readLong();
        this.lossCount = in.readLong();
        this.vanquishStatus = in.readInt() == 1;
        this.vanquishDate = (Date) in.readSerializable();
        this.lastBattledAt = (Date) in.readSerializable();
        this.lastBattleOutcome = in.readString();
        this.resilienceCategory = in.readParcelable(Resilience.Category.class.getClassLoader());
        return this;
    }

    public static class Response {
        @SerializedName("bad_guy")
        public BadGuy badGuy;
    }

    public static class ListResponse {
        @SerializedName(BadGuy.KEY)
        public List<BadGuy> badGuys = new ArrayList<BadGuy>();
    }

    /**
     * One battle result. Serializable, so it can travel inside Serializable awards. Since id is
     * typed Object, Gson stores whatever JSON kind arrives, such as a String or a Double.
     */
    public static class Battle implements Serializable {
        public Object id;
        @SerializedName("loss_count")
        public long lossCount;
        @SerializedName("battle_outcome")
        public String battleOutcome;
        @SerializedName("created_at")
        public Date createdAt;
        @SerializedName("win_count")
        public long winCount;
    }

    public String getRecord() {
        // With 5 wins and 2 losses this gives "5 Wins / 2 Losses".
        return String.format("%d Wins / %d Losses", winCount, lossCount);
    }


    /**
     * Awards earned in a battle, together with the battle record itself.
     */
    public static class BattleAwards extends Awards {

        public Battle battle;
    }

    /**
     * Reply shape with the battle awards under the "awards" key.
     */
    public static class BattleResponse {

        public BattleAwards awards;

    }
}
