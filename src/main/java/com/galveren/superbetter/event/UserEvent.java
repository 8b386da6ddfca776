/*
 * An immutable message that carries a Type plus either the affected User or an Exception. No
 * constructor sets both. The single-User constructor always marks the event as UPDATE.
 */
package com.galveren.superbetter.event;

import com.galveren.superbetter.model.User;

public class UserEvent {

    public enum Type {

        LOGIN, LOGOUT, UPDATE, REGISTER, RESET
    }

    private final Type type;
    private final User user;
    private final Exception exception;

    public UserEvent(User user) {
        this(Type.UPDATE, user);
    }

    public UserEvent(Type type) {
        this.type = type;
        user = null;
        exception = null;
    }

    public UserEvent(Type type, Exception exception) {
        this.type = type;
        user = null;
        this.exception = exception;
    }

    public UserEvent(Type type, User user) {

        this.type = type;
        this.user = user;
        this.exception = null;
    }

    public User getUser() {
        return user;
    }

    public Type getType() {
        return type;
    }
}
