package com.galveren.superbetter.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reference lists shared by the whole app.
 */
public class References {

    public List<Enemy> enemies;
    @SerializedName("battle_difficulty_ratings") public List<Reference> battleDifficultyRatings;

    /**
     * Lists the server left out become empty. With sort, the lists are put in order of id, since
     * BattleDialog indexes the ratings by rating number.
     */
    public void fixReferences(boolean sort) {
        if (enemies == null) {
            enemies = new ArrayList<>();
        }
        if (battleDifficultyRatings == null) {
            battleDifficultyRatings = new ArrayList<>();
        }
        if (sort) {
            Collections.sort(enemies, new Comparator<Enemy>() {
                @Override
                public int compare(Enemy lhs, Enemy rhs) {
                    return Long.compare(lhs.id, rhs.id);
                }
            });
            Collections.sort(battleDifficultyRatings, new Comparator<Reference>() {
                @Override
                public int compare(Reference lhs, Reference rhs) {
                    return Long.compare(Long.parseLong(lhs.id), Long.parseLong(rhs.id));
                }
            });
        }
    }

    public static class Reference {
        public String id;
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }
}
