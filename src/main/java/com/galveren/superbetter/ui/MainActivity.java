/*
 * Launcher activity that ties a spice manager to its start and stop, and offers a help menu.
 * onStart starts the manager and, when settings hold a token, runs a ReferencesRequest whose reply
 * reaches subscribers through the bus. It owns one FacebookHelper, which getFacebookHelper hands
 * out.
 */
package com.galveren.superbetter.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.network.SBSpiceManager;
import com.galveren.superbetter.network.request.ReferencesRequest;
import com.galveren.superbetter.util.FacebookHelper;
import com.octo.android.robospice.SpiceManager;

/**
 * The launcher. While started it runs the spice manager, and a logged-in user's references are
 * fetched for SBApp.
 */
public class MainActivity extends Activity {

    private final SpiceManager mSpiceManager = new SBSpiceManager();
    private final FacebookHelper mFacebookHelper = new FacebookHelper();

    @Override
    protected void onStart() {
        super.onStart();
        mSpiceManager.start(this);
        // Skipped when logged out, because without a token the request would go out with no
        // authentication header.
        if (SB.settings().isLoggedIn()) {
            new ReferencesRequest().execute(mSpiceManager);
        }
    }

    @Override
    protected void onStop() {
        // shouldStop comes before super.onStop, mirroring the start in onStart.
        mSpiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.action_help);
        return true;
    }

    /**
     * Help is the menu's only item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, HelpActivity.class));
        return true;
    }

    public FacebookHelper getFacebookHelper() {
        return mFacebookHelper;
    }
}
