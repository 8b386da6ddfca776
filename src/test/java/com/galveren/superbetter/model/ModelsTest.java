/*
 * Checks the JSON-backed model classes, parsed with the shared Gson instance. It covers how a feed
 * activity words itself for the current user, the order and styling of listed awards, power pack
 * loading and recommendations, clamped counters, and Parcel round trips. Checks that depend on
 * SB.user() call app.setUser first. parcel() writes a value and reads it back through its CREATOR,
 * so every field checked afterwards must survive that round trip.
 */
package com.galveren.superbetter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveren.superbetter.AppTestCase;
import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.List;

public class ModelsTest extends AppTestCase {

    /**
     * A feed item whose actor has user_id 7, with 3 likes including user 7's and one comment. The
     * tests treat 7 as the current user, and derive a second actor from this item by text
     * replacement.
     */
    private static final String ACTIVITY_JSON = "{id: 'a1', index: 0, title: 'Ann beat their foe', published: '2014-05-01T12:00:00.000Z',"
            + " actor: {display_name: 'Ann', user_id: 7}, object: {id: 1, content: 'Hi', likes: {total_items: 3, user_ids: [7]},"
            + " comments: [{object: {content: 'Yes'}}]}}";

    @Test
    public void activityTextFollowsWhoActed() {
        app.setUser(user());
        Activity own = GSON.fromJson(ACTIVITY_JSON, Activity.class);
        // When the actor is the current user, the title is rewritten in the second person and the
        // shareable text in the first person.
        assertEquals("You beat your foe", own.getTitle(SB.user()));
        assertEquals("I beat my foe", own.getShareable(SB.user()));
        assertTrue(own.isLiked(SB.user()));
        // The counts are the likes total and the size of the comments list; the wording stays
        // plural at 1.
        assertEquals("3 Likes / 1 Comments", own.getDescription());

        // Replacing every '7' changes both the actor id and the like list. Dropping the title
        // makes it fall back to the actor name plus the quoted content.
        Activity other = GSON.fromJson(ACTIVITY_JSON.replace("Ann", "Bob").replace("7", "8").replace("title: 'Bob beat their foe',", ""), Activity.class);
        assertEquals("Bob posted \"Hi\"", other.getTitle(SB.user()));
        assertFalse(other.isLiked(SB.user()));
        // An activity with no details falls back to the default icon.
        assertEquals(SB.DEFAULT_ICON, new Activity().getThumbnail());
    }

    @Test
    public void awardsListScoresMedalsThenLocalAwards() {
        Awards awards = GSON.fromJson("{resilience_scores: [{id: 2, name: 'Emotional', current_score: 5}],"
                + " achievements: [{medal_filename: '3', award: 'Gold medal'}]}", Awards.Earned.class);
        awards.addAward(new Awards.Award("Level up", R.drawable.ic_launcher));
        // Order is resilience scores first, then medals, then awards added locally.
        List<Awards.Award> list = awards.getAwards();
        assertEquals(3, list.size());
        // Score text is '+', the current score, then the category name and 'Resilience'. Category
        // 2 maps to the emotional drawable and colour.
        assertEquals("+5 Emotional Resilience", list.get(0).getText());
        assertEquals(R.drawable.ic_resilience_emotional, list.get(0).getImage());
        assertEquals(R.color.resilience_emotional, (int) list.get(0).getColor());
        assertEquals(R.drawable.ic_medal_gold, list.get(1).getImage());
        assertEquals(R.color.medal_gold, (int) list.get(1).getColor());
        // A locally added award with no colour of its own gets dark grey.
        assertEquals(R.color.gray_dark, (int) list.get(2).getColor());
    }

    @Test
    public void powerPacksAreMarkedAndRecommendedByTheHerosEnemy() {
        // Packs under 'mine' count as loaded and those under 'other' do not; getAll lists 'mine'
        // first.
        PowerPack.ListResponse packs = GSON.fromJson("{mine: [{name: 'A', enemies: [{id: 2, name: 'Doubt'}, {id: 3, name: 'Fear'}]}],"
                + " other: [{name: 'B'}]}", PowerPack.ListResponse.class);
        List<PowerPack> all = packs.getAll();
        assertTrue(all.get(0).isLoaded());
        assertFalse(all.get(1).isLoaded());
        // Enemy names are joined with ', '; a pack with no enemies gives an empty string.
        assertEquals("Doubt, Fear", all.get(0).getRecommendedFor());
        assertEquals("", all.get(1).getRecommendedFor());

        // With no user, nothing is recommended. Once the hero's enemy id (3) matches one of a
        // pack's enemies, that pack is recommended.
        assertFalse(all.get(0).isRecommended());
        app.setUser(user());
        SB.user().hero.enemy = GSON.fromJson("{id: 3}", Enemy.class);
        assertTrue(all.get(0).isRecommended());
        assertFalse(all.get(1).isRecommended());
    }

    @Test
    public void countsAndRecordsStayInRange() {
        Hero.Todos todos = GSON.fromJson("{quests: 1}", Hero.Todos.class);
        // Decrementing past zero is clamped: the count goes 1, then 0, then stays 0.
        todos.decrementCount("quests");
        todos.decrementCount("quests");
        assertEquals(0, todos.quests);
        assertEquals("4 Wins / 2 Losses", GSON.fromJson("{win_count: 4, loss_count: 2}", BadGuy.class).getRecord());
    }

    @Test
    public void parcelsRoundTrip() {
        // The user fixture's hero must keep its name, enemy id and physical resilience id through
        // the parcel.
        Hero hero = parcel(user().hero, Hero.CREATOR);
        assertEquals(2, Hero.CREATOR.newArray(2).length);
        assertEquals("Ann", hero.fullName);
        assertEquals(2, hero.enemyId);
        assertEquals(4, hero.physicalResilience.id);

        BadGuy badGuy = parcel(GSON.fromJson("{id: 5, name: 'Doubt', difficulty_rating: 3, win_count: 4, loss_count: 2,"
                + " vanquish_status: true, resilience_category: {id: 1, name: 'Mental'}}", BadGuy.class), BadGuy.CREATOR);
        assertEquals("Doubt", badGuy.name);
        assertEquals(3, badGuy.difficultyRating);
        assertTrue(badGuy.vanquishStatus);
        assertEquals("Mental", badGuy.resilienceCategory.name);

        Activity activity = parcel(GSON.fromJson(ACTIVITY_JSON, Activity.class), Activity.CREATOR);
        assertEquals("Ann beat their foe", activity.title);
        assertEquals("Ann", activity.actor.displayName);
        assertEquals(3, activity.getTotalLikes());
        assertEquals(1, activity.getTotalComments());
        assertEquals(GSON.fromJson(ACTIVITY_JSON, Activity.class).published, activity.published);
        // The id is kept as a JsonPrimitive, so both the number 1 and the string 'p1' come back
        // with their type.
        assertEquals(new JsonPrimitive(1), activity.details.id);
        Activity bare = parcel(GSON.fromJson("{object: {id: 'p1'}}", Activity.class), Activity.CREATOR);
        // A missing index stays null rather than turning into a default number.
        assertNull(bare.index);
        assertEquals(new JsonPrimitive("p1"), bare.details.id);
    }

    private static <T extends Parcelable> T parcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise the creator would read from where writing stopped.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
