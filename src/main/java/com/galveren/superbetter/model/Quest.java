package com.galveren.superbetter.model;

/**
 * A quest; its status is "active", "skipped" or "completed".
 */
public class Quest {

    public long id;
    public String name;
    public String status;

    @Override
    public String toString() {
        return name;
    }

    public static class Response {
        public Quest quest;
    }

    public static class CompleteQuestResponse {
        public Awards.Earned awards;
    }
}
