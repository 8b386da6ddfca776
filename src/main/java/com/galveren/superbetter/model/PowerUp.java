/*
 * A power-up by id and name; activating one replies with the earned awards.
 */
package com.galveren.superbetter.model;

public class PowerUp {

    public long id;
    public String name;

    @Override
    public String toString() {
        return name;
    }

    public static class ActivationResponse {
        public Awards.Earned awards;
    }
}
