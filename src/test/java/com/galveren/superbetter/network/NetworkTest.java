/*
 * Runs the app's network requests through a RoboSpice manager against the local test server. It
 * checks both the reply and the data the server stores. Each request is executed, then await
 * blocks until the event or response type that request produces arrives. The server and the
 * manager are started before each test and the manager is stopped after it. Award replies are
 * compared field by field with the server's record of the item that was used, through
 * assertAwardsFor.
 */
package com.galveren.superbetter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galveren.superbetter.AppTestCase;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.event.ErrorEvent;
import com.galveren.superbetter.event.UserEvent;
import com.galveren.superbetter.model.Alliance;
import com.galveren.superbetter.model.Awards;
import com.galveren.superbetter.model.FutureBoost;
import com.galveren.superbetter.model.Invitation;
import com.galveren.superbetter.model.PowerPack;
import com.galveren.superbetter.model.PowerUp;
import com.galveren.superbetter.model.Quest;
import com.galveren.superbetter.model.User;
import com.galveren.superbetter.network.request.ActivityLikeRequest;
import com.galveren.superbetter.network.request.AllianceCheckInRequest;
import com.galveren.superbetter.network.request.FutureBoostActivationRequest;
import com.galveren.superbetter.network.request.InvitationAcceptRequest;
import com.galveren.superbetter.network.request.InvitationResendRequest;
import com.galveren.superbetter.network.request.PowerPackLoadRequest;
import com.galveren.superbetter.network.request.PowerUpActivationRequest;
import com.galveren.superbetter.network.request.QuestCompleteRequest;
import com.galveren.superbetter.network.request.QuestRestoreRequest;
import com.galveren.superbetter.network.request.QuestSkipRequest;
import com.galveren.superbetter.network.request.SuggestionAcceptRequest;
import com.galveren.superbetter.network.request.UserPasswordResetRequest;
import com.galveren.superbetter.network.request.UserRegisterRequest;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit.client.Response;

public class NetworkTest extends AppTestCase {

    /**
     * One manager per test instance. Requests can only run between startSpice and stopSpice.
     */
    private final SpiceManager spiceManager = new SBSpiceManager();

    @Before
    public void startSpice() {
        // The server is started before the manager, so the first request has somewhere to go.
        startServer();
        spiceManager.start(app);
    }

    @After
    public void stopSpice() {
        spiceManager.shouldStop();
    }

    /**
     * Registration is expected to post a REGISTER UserEvent even when the server refuses. The
     * returned user is then null.
     */
    private User register(SBRequest<User.Response> request) {
        request.execute(spiceManager);
        UserEvent event = await(UserEvent.class);
        assertEquals(UserEvent.Type.REGISTER, event.getType());
        return event.getUser();
    }

    @Test
    public void registersByEmailOrFacebookOnce() {
        User ann = register(new UserRegisterRequest("ann", "ann@example.com", "secret", "secret"));
        assertEquals("ann", ann.username);
        assertNotNull(ann.authenticationToken);
        assertEquals(1, ann.hero.levelNumber);
        assertEquals(4, ann.hero.physicalResilience.id);

        // Email matching ignores case, so a second account for the same address written in
        // capitals yields no user.
        assertNull(register(new UserRegisterRequest("ann2", "ANN@example.com", "other", "other")));

        // Registering by Facebook token works once. A repeat with the same token returns the same
        // account id rather than creating a new one.
        User bob = register(new UserRegisterRequest("bob", "facebook-token"));
        assertEquals("bob", bob.username);
        assertEquals(bob.id, register(new UserRegisterRequest("bob", "facebook-token")).id);
    }

    @Test
    public void resetsPasswordOfKnownEmailsOnly() {
        logIn(spiceManager);
        // A known email yields a RESET event, and an unknown one an ErrorEvent carrying an
        // exception.
        new UserPasswordResetRequest("ann@example.com").execute(spiceManager);
        assertEquals(UserEvent.Type.RESET, await(UserEvent.class).getType());
        new UserPasswordResetRequest("nobody@example.com").execute(spiceManager);
        assertNotNull(await(ErrorEvent.class).getException());
    }

    @Test
    public void questsComplete_skipAndRestore() {
        logIn(spiceManager);
        new QuestCompleteRequest(1).execute(spiceManager);
        assertAwardsFor("quests", 1, await(Quest.CompleteQuestResponse.class).awards);
        // Completion must also be recorded on the server, not only in the reply.
        assertEquals("completed", server.find("quests", 1).get("status").getAsString());

        new QuestSkipRequest(2).execute(spiceManager);
        assertEquals("skipped", await(Quest.Response.class).quest.status);
        // Restoring a skipped quest returns it to 'active'.
        new QuestRestoreRequest(2).execute(spiceManager);
        assertEquals("active", await(Quest.Response.class).quest.status);
    }

    @Test
    public void powerUpsBoostsAndAlliancesGiveAwards() {
        logIn(spiceManager);
        new PowerUpActivationRequest(1).execute(spiceManager);
        assertAwardsFor("power_ups", 1, await(PowerUp.ActivationResponse.class).awards);
        new FutureBoostActivationRequest(2L).execute(spiceManager);
        assertAwardsFor("future_boosts", 2, await(FutureBoost.AccomplishResponse.class).awards);
        new AllianceCheckInRequest(1).execute(spiceManager);
        Awards awards = await(Alliance.CheckInResponse.class).awards;
        assertAwardsFor("alliances", 1, awards);
        JsonObject powerUp = server.find("power_ups", 1);
        JsonObject boost = server.find("future_boosts", 2);
        // The check-in reply's resilienceScore is the total of the points from all three
        // activations in this test: power-up 1, future boost 2 and alliance 1.
        assertEquals(powerUp.get("points").getAsLong() + boost.get("points").getAsLong()
                + server.find("alliances", 1).get("points").getAsLong(), awards.resilienceScore);
    }

    @Test
    public void invitationsSuggestionsPacksAndLikesChangeTheServer() {
        logIn(spiceManager);
        new InvitationAcceptRequest(1).execute(spiceManager);
        // Accepting yields a bare Retrofit Response, so only the HTTP status and the server's
        // stored status can be checked.
        assertEquals(200, await(Response.class).getStatus());
        assertEquals("accepted", server.find("invitations", 1).get("status").getAsString());
        new InvitationResendRequest(2).execute(spiceManager);
        Invitation invitation = await(Invitation.Response.class).invitation;
        // Resending raises the send count to 2, and the reply must match the server's record.
        assertEquals(server.find("invitations", 2).get("send_count").getAsInt(), invitation.sendCount);
        assertEquals(2, invitation.sendCount);
        new SuggestionAcceptRequest(1).execute(spiceManager);
        await(Response.class);
        assertEquals("accepted", server.find("suggestions", 1).get("status").getAsString());

        new PowerPackLoadRequest(2).execute(spiceManager);
        PowerPack pack = await(PowerPack.Response.class).powerPack;
        assertEquals(2, pack.id);
        // Loading a pack stamps a load date.
        assertNotNull(pack.loadDate);

        // The first like marks the activity as liked by the current user. A repeated like leaves
        // the total at 1, so one user's likes are not counted twice.
        new ActivityLikeRequest("a1").execute(spiceManager);
        assertTrue(await(ActivityLikeRequest.Response.class).activities.isLiked(SB.user()));
        new ActivityLikeRequest("a1").execute(spiceManager);
        assertEquals(1, await(ActivityLikeRequest.Response.class).activities.getTotalLikes());
    }

    @Test
    public void imageLoaderFetchesServerAssets() {
        // Only a server-relative path is given, so the image loader has to resolve it against the
        // server; the load is synchronous.
        Bitmap icon = ImageLoader.getInstance().loadImageSync("/assets/sb_icon.png");
        assertEquals(48, icon.getWidth());
    }

    /**
     * Compares the first resilience score with the server's record of the item: its category id
     * and its points. The first award text must start with '+' and those points.
     */
    private void assertAwardsFor(String collection, long id, Awards awards) {
        JsonObject item = server.find(collection, id);
        assertEquals(item.getAsJsonObject("resilience_category").get("id").getAsLong(), awards.resilienceScores.get(0).id);
        assertEquals(item.get("points").getAsLong(), awards.resilienceScores.get(0).currentScore);
        assertTrue(awards.getAwards().get(0).getText().startsWith("+" + item.get("points").getAsLong()));
    }
}
