/*
 * Models a power pack returned by the server, with its enemies and template quests, bad guys,
 * power-ups and science cards. It can tell whether the pack suits the signed-in user's enemy and
 * build a comma-separated list of the enemies it targets. ListResponse merges the user's own packs
 * and the other packs into one list, marking each pack as loaded or not along the way.
 */
package com.galveren.superbetter.model;

import android.text.TextUtils;

import com.galveren.superbetter.SB;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PowerPack {

    public static final String KEY = "power_packs";

    public long id;
    public String name;
    public String description;
    @SerializedName("company_id") public long companyId;
    @SerializedName("company_name") public String companyName;
    @SerializedName("company_logo") public String companyLogo;
    public String byline;
    @SerializedName("small_logo") public String smallLogo;
    @SerializedName("is_deleted") public boolean isDeleted;
    @SerializedName("load_date") public Date loadDate;
    @SerializedName("short_description") public String shortDescription;
    @SerializedName("full_description") public String fullDescription;
    @SerializedName("featured") public boolean isFeatured;

    public List<Enemy> enemies = new ArrayList<>();

    @SerializedName("template_quests") public List<Quest> questTemplates = new ArrayList<>();
    @SerializedName("template_bad_guys") public List<BadGuy> badGuyTemplates = new ArrayList<>();
    @SerializedName("template_power_ups") public List<PowerUp> powerUpTemplates = new ArrayList<>();
    @SerializedName("science_cards") public List<Page> scienceCards = new ArrayList<>();

    /**
     * Not part of the server payload's named keys. getAll sets it to true for packs in mine and
     * false for packs in other.
     */
    private boolean mIsLoaded;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns false when there is no signed-in user. It reads hero.enemy directly rather than
     * calling getEnemy, so a hero whose enemy has not been resolved yet counts as not recommended.
     * It also requires profile.hero to be non-null. Matching uses List.contains, which follows
     * Enemy's equals.
     */
    public boolean isRecommended() {
        User profile = SB.user();
        if (profile == null) {
            return false;
        }

        Enemy profileEnemy = profile.hero.enemy;
        if (profileEnemy != null && enemies != null && enemies.contains(profileEnemy)) {
            return true;
        }

        return false;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void setIsLoaded(boolean loaded) {
        mIsLoaded = loaded;
    }

    /**
     * Appends each enemy name followed by ", " and then removes the last two characters. For
     * example, enemies A and B give "A, B, " and then "A, B". An empty list yields an empty
     * string, and a null name appears as "null".
     */
    public String getRecommendedFor() {
        StringBuilder builder = new StringBuilder();
        for (Enemy enemy : enemies) {
            builder.append(enemy.name);
            builder.append(", ");
        }

        String recommended = builder.toString();
        if (!TextUtils.isEmpty(recommended)) {
            recommended = recommended.substring(0, recommended.length() - 2);
        }

        return recommended;
    }

    public static class Response {
        @SerializedName("power_pack") public PowerPack powerPack;
    }

    public static class ListResponse {
        public List<PowerPack> mine = new ArrayList<>();
        public List<PowerPack> other = new ArrayList<>();

        /**
         * Returns a new list with mine first and then other. The loaded flag is set on the
         * original PowerPack objects, so every caller that holds those objects sees the change.
         */
        public List<PowerPack> getAll() {
            List<PowerPack> allPowerPacks = new ArrayList<>();

            for (PowerPack pp : mine) {
                pp.setIsLoaded(true);
                allPowerPacks.add(pp);
            }

            for (PowerPack pp : other) {
                pp.setIsLoaded(false);
                allPowerPacks.add(pp);
            }

            return allPowerPacks;
        }
    }

}
