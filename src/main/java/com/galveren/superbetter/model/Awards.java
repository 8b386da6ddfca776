/*
 * Gson-mapped summary of what a user has earned: resilience scores, achievements, levels and peak
 * scores. getAwards flattens scores, achievements and any awards added locally into one display
 * list. Each entry has text, an image resource and a colour. Awards is abstract; a concrete
 * subclass is needed to receive a server reply.
 */
package com.galveren.superbetter.model;

import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Awards implements Serializable {

    public List<Achievement> achievements;
    public Resilience.Levels levels;
    @SerializedName("peak_resilience_score")
    public int peakResilienceScore;
    @SerializedName("resilience_score")
    public int resilienceScore;
    @SerializedName("resilience_scores")
    public List<Resilience.Score> resilienceScores;
    @SerializedName("resilience_summary")
    public List<Resilience> resilienceSummary;


    /**
     * Awards added through addAward. They are kept apart from the server lists and appended last
     * by getAwards.
     */
    private List<Award> awards = new ArrayList<Award>();


    /**
     * Builds a new list on each call, in a fixed order: score awards, then achievements, then
     * local awards. resilienceScores and achievements must be non-null. A score of 5 named N gives
     * the text "+5 N Resilience".
     */
    public List<Award> getAwards() {
        List<Award> awards = new ArrayList<Award>();
        for (Resilience.Score score : resilienceScores)
        {
            awards.add(new Award(String.format("+%d %s Resilience", score.currentScore, score.name), score.getIcon(),
                    score.getColor()));
        }
        for (Achievement achievement : achievements)
        {
            // Medal file names are 1-based indexes into the medal resource arrays
            int index = Integer.parseInt(achievement.medalFilename) -1;
            awards.add(new Award(achievement.award, SB.MEDALS.getResourceId(index, -1), SB.MEDAL_COLORS.getResourceId
                    (index, -1)));
        }
        // A null list is skipped, so only the server-derived awards are returned.
        if (this.awards != null) {
            awards.addAll(this.awards);
        }
        return awards;
    }

    public void addAward(Award award) {
        awards.add(award);
    }


    /**
     * One displayable award: text, an image resource id and a colour resource id.
     */
    public static class Award implements Serializable {

        private final String text;
        private final int image;
        private final Integer color;

        public Award(String text, int image, Integer color) {
            this.text = text;
            this.image = image;
            this.color = color;
        }

        /**
         * Without an explicit colour, the dark gray colour resource is used.
         */
        public Award(String text, int image) {
            this.text = text;
            this.image = image;
            this.color = R.color.gray_dark;
        }

        public String getText() {
            return text;
        }

        public int getImage() {
            return image;
        }

        public Integer getColor() {
            return color;
        }
    }

    /**
     * Awards is abstract, so Gson instantiates this concrete subclass for replies that carry the
     * awards alone.
     */
    public static class Earned extends Awards {
    }
}
