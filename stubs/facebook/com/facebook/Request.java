package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Facebook SDK's Request: a status update on an open session is kept in memory,
 * where getPostedStatusUpdates() reads it, instead of being sent to Facebook.
 */
public class Request {

    public interface Callback {
    }

    private static final List<String> sPostedStatusUpdates = new ArrayList<String>();

    private final Session mSession;
    private final String mMessage;

    private Request(Session session, String message) {
        mSession = session;
        mMessage = message;
    }

    public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
        return new Request(session, message);
    }

    public void executeAsync() {
        if (mSession.isOpened()) {
            synchronized (sPostedStatusUpdates) {
                sPostedStatusUpdates.add(mMessage);
            }
        }
    }

    public static List<String> getPostedStatusUpdates() {
        synchronized (sPostedStatusUpdates) {
            return new ArrayList<String>(sPostedStatusUpdates);
        }
    }
}
