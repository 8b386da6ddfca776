/*
 * Wraps one Hero, fixed at construction, as an event object; getHero returns that same reference.
 */
package com.galveren.superbetter.event;

import com.galveren.superbetter.model.Hero;

public class HeroUpdatedEvent {

    private final Hero hero;

    public HeroUpdatedEvent(Hero hero) {
        this.hero = hero;
    }

    public Hero getHero() {
        return hero;
    }
}
