/*
 * Publishes text as a status update through the Facebook SDK. It reuses the active session when
 * that session is open; otherwise it asks the SDK to open one from the given activity and posts
 * once it is open.
 */
package com.galveren.superbetter.util;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Posts status updates to the user's Facebook, opening the session first when none is open.
 */
public class FacebookHelper {

    public void postStatusUpdate(Activity activity, final String text) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            post(session, text);
        } else {
            // Passing true lets the SDK show its login screen; the callback runs on session state
            // changes, so the text is posted only when a call reports the session as opened.
            Session.openActiveSession(activity, true, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (session.isOpened()) {
                        post(session, text);
                    }
                }
            });
        }
    }

    private void post(Session session, String text) {
        // The request runs asynchronously with no callback, so its result is not seen here.
        Request.newStatusUpdateRequest(session, text, null).executeAsync();
    }
}
