/*
 * Exercises the app's session lifecycle: storing a user, carrying it through a restart, logging
 * out, and applying bus events to the current hero and to the shared references. Each test drives
 * the app object or posts to SB.bus(), then reads state back through the SB accessors. Assertions
 * made right after a post expect the event to have been handled by the time post returns. await is
 * used only where a follow-up event is expected.
 */
package com.galveren.superbetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.galveren.superbetter.event.ActivationEvent;
import com.galveren.superbetter.event.HeroUpdatedEvent;
import com.galveren.superbetter.event.ResilienceUpdateEvent;
import com.galveren.superbetter.model.Awards;
import com.galveren.superbetter.model.Hero;
import com.galveren.superbetter.model.User;
import com.galveren.superbetter.network.request.ReferencesRequest;

import org.junit.Test;

import java.util.Date;

public class SessionTest extends AppTestCase {

    @Test
    public void userIsKeptAcrossStartsUntilLogout() {
        // Expects a fresh start, with no current user and no stored login.
        assertNull(app.getCurrentUser());
        assertFalse(SB.settings().isLoggedIn());

        User user = user();
        app.setUser(user);
        assertEquals("token-7", SB.settings().getAuthenticationToken());
        // setUser also posts a HeroUpdatedEvent. The event carries the very same Hero instance,
        // not a copy, which assertSame checks.
        assertSame(user.hero, await(HeroUpdatedEvent.class).getHero());
        // These profile edits are made after setUser, yet must survive the restart below, so they
        // have to be persisted and not only held in memory.
        app.updateProfile("Ann Lee", "ann@example.com", "ann", "London", "G1", true, false, new Date(1000));

        // The fields checked are the updateProfile arguments, including the birth date of 1000 ms
        // after the epoch, reloaded by the restarted app.
        User restored = restart().getCurrentUser();
        assertEquals("Ann Lee", restored.fullName);
        assertEquals("London", restored.timeZone);
        assertEquals(new Date(1000), restored.birthDate);
        assertEquals(2, restored.hero.emotionalResilience.id);
        assertTrue(SB.settings().isLoggedIn());

        // Opens a Facebook session with a no-op callback, so logout has an open session to close;
        // the next assertion checks that it was closed.
        Session.openActiveSession(null, true, (session, state, exception) -> { });
        SB.app().logout();
        assertFalse(Session.getActiveSession().isOpened());
        // After logout, a restart must find no stored user and no login flag.
        assertNull(restart().getCurrentUser());
        assertFalse(SB.settings().isLoggedIn());
    }

    @Test
    public void awardsReachTheHero() {
        app.setUser(user());
        Hero hero = SB.user().hero;
        // Level 3, and category 2 with current score 5 and peak 6; these numbers reappear in the
        // assertions below.
        Awards awards = GSON.fromJson("{levels: {current_level: 3}, achievements: [],"
                + " resilience_scores: [{id: 2, current_score: 5, peak_score: 6}]}", Awards.Earned.class);

        // Activating 'quests' with awards is expected to leave the quests to-do count at 0 and set
        // the level. It also copies category 2's scores into both the emotional resilience entry
        // and the hero's overall score fields.
        SB.bus().post(new ActivationEvent("quests", awards));
        assertEquals(0, hero.todos.quests);
        assertEquals(3, hero.levelNumber);
        assertEquals(5, hero.emotionalResilience.currentScore);
        assertEquals(6, hero.emotionalResilience.peakScore);
        assertEquals(5, hero.resilienceScore);
        assertEquals(6, hero.peakResilienceScore);
        // The score change is announced with a ResilienceUpdateEvent for the same hero.
        assertSame(hero, await(ResilienceUpdateEvent.class).getHero());

        // Null awards must be tolerated: the invitation count still rises to 1 and the level stays
        // at 3.
        SB.bus().post(new ActivationEvent("invitations", null));
        assertEquals(1, hero.todos.invitations.received);
        assertEquals(3, hero.levelNumber);
    }

    @Test
    public void referencesArriveFixedAndResolveTheEnemy() {
        app.setUser(user());
        // Both lists arrive out of id order, 2 before 1. Rating ids are strings, while enemy ids
        // are numbers.
        SB.bus().post(GSON.fromJson("{references: {enemies: [{id: 2, name: 'Doubt'}, {id: 1, name: 'Fear'}],"
                + " battle_difficulty_ratings: [{id: '2', name: 'Hard'}, {id: '1', name: 'Easy'}]}}", ReferencesRequest.Response.class));
        // Both lists are expected to be stored sorted by id, so id 1 comes first in each.
        assertEquals("Easy", SB.references().battleDifficultyRatings.get(0).name);
        assertEquals("Fear", SB.references().enemies.get(0).name);

        // An empty response keeps the existing references: both ratings remain, and the hero's
        // enemy is still found among the stored enemies as 'Doubt'.
        SB.bus().post(new ReferencesRequest.Response());
        assertEquals(2, SB.references().battleDifficultyRatings.size());
        assertEquals("Doubt", SB.user().hero.getEnemy().name);

        // A response carrying only enemies replaces the whole set, so the ratings it lacks become
        // an empty list instead of staying from before.
        SB.bus().post(GSON.fromJson("{references: {enemies: [{id: 2, name: 'Dread'}]}}", ReferencesRequest.Response.class));
        assertTrue(SB.references().battleDifficultyRatings.isEmpty());
    }
}
