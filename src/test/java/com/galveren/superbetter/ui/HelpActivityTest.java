/*
 * Tests the preference list HelpActivity builds for logged-out and logged-in users, and the error
 * toast it shows. open() launches the activity, optionally waits for one bus event, then pauses
 * and stops it. Later assertions therefore read the screen captured in the field, not a live
 * activity.
 */
package com.galveren.superbetter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.galveren.superbetter.AppTestCase;
import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.event.ErrorEvent;
import com.galveren.superbetter.model.Page;
import com.galveren.superbetter.network.request.ScienceCardListRequest;
import com.galveren.superbetter.preference.PagePreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HelpActivityTest extends AppTestCase {

    /**
     * Set by open() and read by the assertions after it returns.
     */
    private PreferenceScreen screen;

    @Before
    public void start() {
        startServer();
    }

    /** Opens the help screen, waits for the reply of the given type, and leaves the screen. */
    private <T> T open(Class<T> awaited) {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        screen = controller.get().getPreferenceScreen();
        // A null type skips waiting, for the case where no request is made.
        T reply = awaited == null ? null : await(awaited);
        controller.pause().stop();
        return reply;
    }

    @Test
    public void loggedOutShowsOnlyTheHelpEntries() {
        open(null);
        // Logged out, only the help category is shown, and its first entry opens the app URL.
        assertEquals(1, screen.getPreferenceCount());
        PreferenceCategory about = (PreferenceCategory) screen.getPreference(0);
        assertEquals(app.getString(R.string.app_url), about.getPreference(0).getIntent().getDataString());
    }

    @Test
    public void loggedInAddsTheServersScienceCards() {
        logIn();

        List<Page> pages = open(ScienceCardListRequest.Response.class).pages;
        assertFalse(pages.isEmpty());
        // The layout is the help category, then the science header, then one PagePreference per
        // page in server order; three pages, for example, give five entries.
        assertEquals(2 + pages.size(), screen.getPreferenceCount());
        assertEquals(app.getString(R.string.pref_header_science), screen.getPreference(1).getTitle());
        for (int i = 0; i < pages.size(); i++) {
            PagePreference preference = (PagePreference) screen.getPreference(2 + i);
            assertEquals(pages.get(i).title, preference.getTitle());
            assertEquals(pages.get(i).content, preference.getSummary());
        }
    }

    @Test
    public void failedRequestShowsTheGeneralError() {
        // A fixture user set without a server login makes the card request fail, and the failure
        // shows the general error toast.
        app.setUser(user());
        open(ErrorEvent.class);
        assertEquals(app.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A second screen, still resumed, shows the same toast for an ErrorEvent posted directly
        // without an exception.
        Robolectric.buildActivity(HelpActivity.class).setup();
        SB.bus().post(new ErrorEvent(null));
        assertEquals(app.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());
    }
}
