package com.galveren.superbetter.network;

import com.octo.android.robospice.SpiceManager;

/**
 * Runs requests on the app's SBSpiceService.
 */
public class SBSpiceManager extends SpiceManager {

    public SBSpiceManager() {
        super(SBSpiceService.class);
    }
}
