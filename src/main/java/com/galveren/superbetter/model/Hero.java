package com.galveren.superbetter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveren.superbetter.SB;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Hero implements Parcelable, Serializable {

    public long id;
    @SerializedName("secret_identity") public String secretIdentity;
    @SerializedName("full_name") public String fullName;
    @SerializedName("enemy_id") public long enemyId;
    @SerializedName("avatar_thumb") public String avatarThumb;
    @SerializedName("level_number") public long levelNumber;

    @SerializedName("resilience_score") public long resilienceScore;
    @SerializedName("peak_resilience_score") public long peakResilienceScore;

    @SerializedName("mental_resilience") public Resilience.Score mentalResilience;
    @SerializedName("emotional_resilience") public Resilience.Score emotionalResilience;
    @SerializedName("social_resilience") public Resilience.Score socialResilience;
    @SerializedName("physical_resilience") public Resilience.Score physicalResilience;

    @SerializedName("levels") public Resilience.Levels resilienceLevels;

    public Enemy enemy;
    public Todos todos;
    @SerializedName("current_epic_win") public EpicWin epicWin;

    /**
     * Builds a fresh array on each call, so replacing an element does not change the fields, but
     * changing a Score inside it does. The order mental, emotional, social, physical is what
     * updateResilience relies on when it maps a category id to a slot.
     */
    public Resilience.Score[] getResiliences() {
        return new Resilience.Score[]{
                mentalResilience,
                emotionalResilience,
                socialResilience,
                physicalResilience
        };
    }

    /**
     * Returns the cached enemy if set, or else scans SB.references().enemies for an id equal to
     * enemyId and caches the first match. It returns null when the references are unavailable or
     * nothing matches. Once an enemy is cached, later changes to enemyId are not picked up.
     */
    public Enemy getEnemy() {
        if (enemy != null) {
            return enemy;
        }

        if (SB.references() != null) {
            for (Enemy e : SB.references().enemies) {
                if (e.id == enemyId) {
                    enemy = e;
                    return enemy;
                }
            }
        }

        return null;
    }

    /**
     * Treats resilience.id as a 1-based category id: ids 1 to 4 select mental, emotional, social
     * and physical. For example, id 3 with currentScore 5 and peakScore 2 adds 5 and 2 to
     * socialResilience and also 5 and 2 to the hero totals. An id outside 1 to 4 throws
     * ArrayIndexOutOfBoundsException, and a null score in the chosen slot throws
     * NullPointerException.
     */
    public void updateResilience(Resilience.Score resilience) {
        Resilience.Score current = getResiliences()[(int) resilience.id - 1];
        current.currentScore += resilience.currentScore;
        current.peakScore += resilience.peakScore;

        resilienceScore += resilience.currentScore;
        peakResilienceScore += resilience.peakScore;
    }

    public static class Response {
        public Hero hero;
    }

    public static class ListResponse {
        public List<Hero> heroes = new ArrayList<>();
    }

    /**
     * Models a different response shape from Hero. Boxed Long fields stay null when the JSON omits
     * them, while levelId and insightsLoaded fall back to 0 and false.
     */
    public static class StuckResponse {
        public Stuck hero;

        public static class Stuck {
            public Long id;
            @SerializedName("last_mission") public Object lastMission;
            @SerializedName("user_id") public Long userId;
            @SerializedName("enemy_id") public Long enemyId;
            @SerializedName("level_id") public int levelId;
            @SerializedName("allies_count") public Long alliesCount;
            @SerializedName("secret_identity") public String secretIdentity;
            public Object notes;
            @SerializedName("epic_win") public String epicWin;
            @SerializedName("created_at") public Date createdAt;
            @SerializedName("updated_at") public Date updatedAt;
            @SerializedName("avatar_file_name") public String avatarFileName;
            @SerializedName("avatar_content_type") public String avatarContentType;
            @SerializedName("avatar_file_size") public Long avatarFileSize;
            @SerializedName("avatar_updated_at") public Date avatarUpdatedAt;
            @SerializedName("insights_loaded") public boolean insightsLoaded;
        }
    }

    public static class Todos implements Serializable {
        @SerializedName("power_ups") public int powerUps;
        @SerializedName("bad_guys") public int badGuys;
        @SerializedName("quests") public int quests;
        public int suggestions;
        public InvitationTodos invitations;

        /**
         * Matches the key against the same JSON names used for the fields and lowers that counter
         * by one, clamped at zero, so 0 stays 0. An unrecognised key changes nothing. A null key
         * throws, and the "invitations" key requires invitations to be non-null.
         */
        public void decrementCount(String count) {
            if (count.equals("power_ups")) {
                powerUps = Math.max(powerUps - 1, 0);
            } else if (count.equals("bad_guys")) {
                badGuys = Math.max(badGuys - 1, 0);
            } else if (count.equals("quests")) {
                quests = Math.max(quests - 1, 0);
            } else if (count.equals("suggestions")) {
                suggestions = Math.max(suggestions - 1, 0);
            } else if (count.equals("invitations")) {
                invitations.received = Math.max(invitations.received - 1, 0);
            }

        }

        public static class InvitationTodos implements Serializable {
            public int sent;
            public int received;
        }
    }

    @Override
    public String toString() {
        // May return null when the JSON had no full_name.
        return fullName;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format, and readFromParcel must read the fields back in the
     * same order. Null parcelable fields are written as null and read back as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(secretIdentity);
        dest.writeString(fullName);
        dest.writeLong(enemyId);
        dest.writeString(avatarThumb);
        dest.writeLong(levelNumber);
        dest.writeLong(resilienceScore);
        dest.writeLong(peakResilienceScore);
        dest.writeParcelable(mentalResilience, flags);
        dest.writeParcelable(emotionalResilience, flags);
        dest.writeParcelable(socialResilience, flags);
        dest.writeParcelable(physicalResilience, flags);
        dest.writeParcelable(resilienceLevels, flags);
        dest.writeParcelable(enemy, flags);
        dest.writeParcelable(epicWin, flags);
    }

    /**
     * Fills this instance in place and returns it, so the CREATOR can build and populate a Hero in
     * one expression.
     */
    private Hero readFromParcel(Parcel in) {
        id = in.readLong();
        secretIdentity = in.readString();
        fullName = in.readString();
        enemyId = in.readLong();
        avatarThumb = in.readString();
        levelNumber = in.readLong();
        resilienceScore = in.readLong();
        peakResilienceScore = in.readLong();
        mentalResilience = in.readParcelable(Resilience.Score.class.getClassLoader());
        emotionalResilience = in.readParcelable(Resilience.Score.class.getClassLoader());
        socialResilience = in.readParcelable(Resilience.Score.class.getClassLoader());
        physicalResilience = in.readParcelable(Resilience.Score.class.getClassLoader());
        resilienceLevels = in.readParcelable(Resilience.Levels.class.getClassLoader());
        enemy = in.readParcelable(Enemy.class.getClassLoader());
        epicWin = in.readParcelable(EpicWin.class.getClassLoader());
        return this;
    }

    public static final Parcelable.Creator<Hero> CREATOR = new Parcelable.Creator<Hero>() {
        public Hero createFromParcel(Parcel in) {
            return new Hero().readFromParcel(in);
        }

        public Hero[] newArray(int size) {
            return new Hero[size];
        }
    };

}
