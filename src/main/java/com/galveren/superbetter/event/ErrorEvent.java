package com.galveren.superbetter.event;

/**
 * Posted by the network layer when a request fails.
 */
public class ErrorEvent {

    private final Exception exception;

    public ErrorEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
