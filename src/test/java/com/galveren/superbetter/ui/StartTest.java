/*
 * Launches MainActivity while logged in, and waits for the references reply before reading any
 * state. It then checks the window title and the first stored difficulty rating, and that the
 * first menu item starts HelpActivity. The printed line reads only values the test has already
 * waited for.
 */
package com.galveren.superbetter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import com.galveren.superbetter.AppTestCase;
import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.network.request.ReferencesRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's start, as the README runs it: the stand-in server runs, SBApp comes from the manifest,
 * MainActivity is launched, and what the screen shows is printed.
 */
public class StartTest extends AppTestCase {

    @Test
    public void mainActivityFetchesReferencesAndOpensHelp() {
        startServer();
        logIn();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waiting here ensures the hero's enemy and the ratings are filled in before they are
        // printed and asserted.
        await(ReferencesRequest.Response.class);
        Menu menu = new RoboMenu(activity);
        // A RoboMenu lets onCreateOptionsMenu fill a menu that the test can read and select from.
        activity.onCreateOptionsMenu(menu);
        System.out.println("Screen: " + activity.getTitle() + " | menu: " + menu.getItem(0).getTitle()
                + " | hero: " + SB.user().hero + ", level " + SB.user().hero.levelNumber + ", enemy " + SB.user().hero.getEnemy()
                + " | difficulties: " + SB.references().battleDifficultyRatings);
        assertEquals(app.getString(R.string.app_name), activity.getTitle());
        // Ratings are stored sorted by id, so the one with string id '1' comes first.
        assertEquals("1", SB.references().battleDifficultyRatings.get(0).id);

        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
