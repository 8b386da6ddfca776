package com.galveren.superbetter.event;

import com.galveren.superbetter.model.Awards;

/**
 * Something was activated: the key names the Hero.Todos count it lowers ("quests", "power_ups",
 * "bad_guys", "suggestions" or "invitations"), and the awards, if any, are what it earned.
 */
public class ActivationEvent {

    private final String key;
    private final Awards awards;

    public ActivationEvent(String key, Awards awards) {
        this.key = key;
        this.awards = awards;
    }

    public String getKey() {
        return key;
    }

    public Awards getAwards() {
        return awards;
    }

    public boolean hasAwards() {
        return awards != null;
    }
}
