/*
 * A future boost by id and name; accomplishing one replies with the awards earned.
 */
package com.galveren.superbetter.model;

public class FutureBoost {

    public long id;
    public String name;

    @Override
    public String toString() {
        return name;
    }

    public static class AccomplishResponse {
        public Awards.Earned awards;
    }
}
