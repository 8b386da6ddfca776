package com.galveren.superbetter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The signed-in user, read by Gson and kept by SBApp through Java serialization.
 */
public class User implements Serializable {

    public long id;
    public Hero hero;
    @SerializedName("authentication_token") public String authenticationToken;
    @SerializedName("full_name") public String fullName;
    public String email;
    public String username;
    @SerializedName("time_zone") public String timeZone;
    @SerializedName("group_code") public String groupCode;
    @SerializedName("receive_email") public boolean receiveEmail;
    @SerializedName("receive_notifications") public boolean receiveNotifications;
    @SerializedName("birth_date") public Date birthDate;

    /**
     * The name the feed shows for this user.
     */
    @Override
    public String toString() {
        return fullName;
    }

    public static class Response {
        public User user;
    }
}
