/*
 * Declares the game server's endpoints as a Retrofit interface, which SBSpiceService registers and
 * SBRequest subclasses call through getService inside loadDataFromNetwork. Each method returns the
 * parsed reply body, which Gson maps onto the declared type. The methods that return Retrofit's
 * raw Response have no body read into a model.
 */
package com.galveren.superbetter.network;

import com.galveren.superbetter.model.Alliance;
import com.galveren.superbetter.model.FutureBoost;
import com.galveren.superbetter.model.Invitation;
import com.galveren.superbetter.model.PowerPack;
import com.galveren.superbetter.model.PowerUp;
import com.galveren.superbetter.model.Quest;
import com.galveren.superbetter.model.User;
import com.galveren.superbetter.network.request.ActivityLikeRequest;
import com.galveren.superbetter.network.request.ReferencesRequest;
import com.galveren.superbetter.network.request.ScienceCardListRequest;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The game server's API, relative to R.string.app_url.
 */
public interface SBService {

    /**
     * Form-encoded sign-up: each Field argument becomes one form parameter under the given key,
     * and the reply wraps the new User.
     */
    @FormUrlEncoded
    @POST("/users")
    User.Response register(@Field("email") String email, @Field("password") String password,
                           @Field("password_confirmation") String passwordConfirmation, @Field("username") String username,
                           @Field("time_zone") String timeZone, @Field("group_code") String groupCode,
                           @Field("receive_email") boolean receiveEmail);

    @FormUrlEncoded
    @POST("/users/facebook")
    User.Response registerWithFacebook(@Field("access_token") String accessToken, @Field("username") String username,
                                       @Field("group_code") String groupCode, @Field("receive_email") boolean receiveEmail);

    @FormUrlEncoded
    @POST("/users/password")
    Response resetPassword(@Field("email") String email);

    @GET("/references")
    ReferencesRequest.Response references();

    @GET("/science_cards")
    ScienceCardListRequest.Response scienceCards();

    /**
     * The id is a String here, while the other paths take numbers; Retrofit puts its text into
     * {id} either way.
     */
    @POST("/activities/{id}/like")
    ActivityLikeRequest.Response likeActivity(@Path("id") String id);

    @POST("/alliances/{id}/check_in")
    Alliance.CheckInResponse checkInWithAlliance(@Path("id") long id);

    @POST("/future_boosts/{id}/accomplish")
    FutureBoost.AccomplishResponse accomplishFutureBoost(@Path("id") Long id);

    /**
     * Returns the raw Response, since no typed body is read from the reply.
     */
    @POST("/invitations/{id}/accept")
    Response acceptInvitation(@Path("id") long id);

    @POST("/invitations/{id}/resend")
    Invitation.Response resendInvitation(@Path("id") long id);

    @POST("/power_packs/{id}/load")
    PowerPack.Response loadPowerPack(@Path("id") long id);

    @POST("/power_ups/{id}/activate")
    PowerUp.ActivationResponse activatePowerUp(@Path("id") long id);

    @POST("/quests/{id}/complete")
    Quest.CompleteQuestResponse completeQuest(@Path("id") long id);

    /**
     * Skip and restore both reply with the quest itself, so its new status can be read from the
     * reply.
     */
    @POST("/quests/{id}/skip")
    Quest.Response skipQuest(@Path("id") long id);

    @POST("/quests/{id}/restore")
    Quest.Response restoreQuest(@Path("id") long id);

    @POST("/suggestions/{id}/accept")
    Response acceptSuggestion(@Path("id") long id);
}
