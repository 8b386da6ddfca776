/*
 * Wraps one Hero, fixed at construction, as the event for a resilience update; getHero returns it
 * unchanged.
 */
package com.galveren.superbetter.event;

import com.galveren.superbetter.model.Hero;

public class ResilienceUpdateEvent {

    private final Hero hero;

    public ResilienceUpdateEvent(Hero hero) {
        this.hero = hero;
    }

    public Hero getHero() {
        return hero;
    }
}
