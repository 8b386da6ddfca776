package com.galveren.superbetter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galveren.superbetter.event.UserEvent;
import com.galveren.superbetter.model.User;
import com.galveren.superbetter.network.SBSpiceManager;
import com.galveren.superbetter.network.SBSpiceService;
import com.galveren.superbetter.network.request.UserRegisterRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.server.GameServer;

/**
 * SBApp as the manifest creates it, with every event posted on its bus collected, and helpers to
 * bind the spice service and run the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final Gson GSON = new GsonBuilder().setDateFormat(SBSpiceService.DATE_FORMAT).create();
    protected static final String USER_JSON = "{id: 7, authentication_token: 'token-7', full_name: 'Ann', hero: {id: 7,"
            + " full_name: 'Ann', enemy_id: 2, level_number: 1, todos: {quests: 1, invitations: {received: 1}},"
            + " mental_resilience: {id: 1}, emotional_resilience: {id: 2}, social_resilience: {id: 3}, physical_resilience: {id: 4}}}";

    protected SBApp app = (SBApp) RuntimeEnvironment.getApplication();
    protected final List<Object> events = new ArrayList<>();
    protected GameServer server;
    private final Object collector = new Object() {
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    };

    {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        SB.bus().register(collector);
    }

    @After
    public void tearDown() {
        SB.bus().unregister(collector);
        endRestartedApp();
        ImageLoader.getInstance().destroy();
        if (server != null) {
            server.stop();
        }
    }

    protected static User user() {
        return GSON.fromJson(USER_JSON, User.class);
    }

    /** A new SBApp start on the same files and settings, as after the process was killed. */
    protected SBApp restart() {
        endRestartedApp();
        SBApp restarted = new SBApp();
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        return restarted;
    }

    /** Robolectric itself ends the app that it created from the manifest. */
    private void endRestartedApp() {
        if (SB.app() != app) {
            SB.app().onTerminate();
        }
    }

    /** Starts the stand-in server where app_url points, and binds the app's spice service, as the device would. */
    protected void startServer() {
        server = new GameServer(3000);
        server.start();
        SBSpiceService service = Robolectric.buildService(SBSpiceService.class).create().get();
        ComponentName name = new ComponentName(app, SBSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(app, SBSpiceService.class)));
    }

    /** Registers a user on the stand-in server and logs the app in as that user. */
    protected void logIn(SpiceManager spiceManager) {
        new UserRegisterRequest("ann", "ann@example.com", "secret", "secret").execute(spiceManager);
        app.setUser(await(UserEvent.class).getUser());
    }

    /** Logs in through a spice manager of its own, which stops once the user is in. */
    protected void logIn() {
        SpiceManager spiceManager = new SBSpiceManager();
        spiceManager.start(app);
        logIn(spiceManager);
        spiceManager.shouldStop();
    }

    /** Runs the main looper until an event of the type was posted on the bus, and returns the latest. */
    protected <T> T await(Class<T> type) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.remove(i));
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no " + type.getSimpleName() + " came; events: " + events);
        return null;
    }
}
