package com.facebook;

import android.app.Activity;

/**
 * STAND-IN for the Facebook SDK's Session, a sign-in service that is not rebuilt here. It has only
 * what the app calls: a session opens at once, with no login screen, and nothing leaves this
 * machine.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session sActiveSession;

    private boolean mOpened;

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        sActiveSession = new Session();
        sActiveSession.mOpened = true;
        callback.call(sActiveSession, SessionState.OPENED, null);
        return sActiveSession;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void closeAndClearTokenInformation() {
        mOpened = false;
    }
}
