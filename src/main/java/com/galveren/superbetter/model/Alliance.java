/*
 * An alliance by id and name, shown as its name; a check-in reply carries the earned awards.
 */
package com.galveren.superbetter.model;

public class Alliance {

    public long id;
    public String name;

    @Override
    public String toString() {
        return name;
    }

    public static class CheckInResponse {
        public Awards.Earned awards;
    }
}
