package com.facebook;

/**
 * STAND-IN for the Facebook SDK's SessionState: the one state that the stand-in Session reports.
 */
public enum SessionState {
    OPENED
}
