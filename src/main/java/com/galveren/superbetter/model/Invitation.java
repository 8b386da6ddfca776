package com.galveren.superbetter.model;

import com.google.gson.annotations.SerializedName;

/**
 * An invitation to be an ally; its status is "pending" or "accepted".
 */
public class Invitation {

    public long id;
    public String email;
    public String status;
    @SerializedName("send_count") public int sendCount;

    public static class Response {
        public Invitation invitation;
    }
}
