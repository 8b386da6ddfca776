/*
 * Shows the help screen built from the pref_help preferences and, for a logged-in user, appends a
 * science section fetched over the network. The SpiceManager runs from onStart to onStop, while
 * the activity is on the app bus only between onResume and onPause. Science card results and
 * errors reach it as bus events, so it reacts to them only while registered.
 */
package com.galveren.superbetter.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.widget.Toast;

import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.event.ErrorEvent;
import com.galveren.superbetter.model.Page;
import com.galveren.superbetter.network.SBSpiceManager;
import com.galveren.superbetter.network.request.ScienceCardListRequest;
import com.galveren.superbetter.preference.PagePreference;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;

public class HelpActivity extends PreferenceActivity {

    /**
     * Created with the activity; it must be started in onStart before requests run on it.
     */
    private SpiceManager mSpiceManager = new SBSpiceManager();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_help);
        // Logged-out users see only the static help entries, and no request is made.
        if (SB.settings().isLoggedIn()) {
            // Request science cards
            new ScienceCardListRequest().execute(mSpiceManager);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering before the superclass pause stops bus events reaching the activity once it
        // starts pausing; onResume registers it again.
        SB.bus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        SB.bus().register(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSpiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // Called before the superclass onStop, pairing with the start in onStart.
        mSpiceManager.shouldStop();
        super.onStop();
    }

    @Subscribe
    public void onScienceCardsReceived(ScienceCardListRequest.Response response) {
        // Each delivered response adds a fresh header and its pages, so a response delivered twice
        // shows the science section twice.
        PreferenceCategory scienceHeader = new PreferenceCategory(this);
        scienceHeader.setTitle(R.string.pref_header_science);
        getPreferenceScreen().addPreference(scienceHeader);

        for (Page page : response.pages) {
            // One PagePreference per page, appended after the header in list order.
            getPreferenceScreen().addPreference(new PagePreference(this, null, page));
        }
    }

    /**
     * Lets other code run requests on this activity's manager, which is only started between
     * onStart and onStop.
     */
    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // A SpiceException, or no exception, shows the generic error text. Any other exception
        // shows its own message.
        Exception e = event.getException();
        if (e == null || e instanceof SpiceException) {
            Toast.makeText(this, R.string.error_general, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
