/*
 * Application subclass that owns process-wide state: the signed-in user, the reference data, the
 * settings object, the current navigation-drawer item, and one static Otto bus that the whole app
 * reaches through SB.bus(). On create it publishes itself as the singleton, restores the user from
 * a private file by Java serialization, subscribes itself to the bus and sets up the image loader.
 * The user is written back to that file when set, edited, cleared at logout, or at termination.
 * Bus events drive state changes: activation awards update the hero and announce it, and a
 * references response replaces the cached references.
 */
package com.galveren.superbetter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.galveren.superbetter.event.ActivationEvent;
import com.galveren.superbetter.event.HeroUpdatedEvent;
import com.galveren.superbetter.event.ResilienceUpdateEvent;
import com.galveren.superbetter.model.Awards;
import com.galveren.superbetter.model.NavigationDrawerItem;
import com.galveren.superbetter.model.References;
import com.galveren.superbetter.model.Resilience;
import com.galveren.superbetter.model.User;
import com.galveren.superbetter.network.request.ReferencesRequest;
import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class SBApp extends Application {
	
	public static final String STATE_FILE = "state.dat";
	
	private static final Bus mBus;
	static {
		mBus = new Bus();
	}
	private User mUser;
	private References mReferences;
	private NavigationDrawerItem mCurrentNavigationItem;
	private SBSettings mSettings;

	private static SBApp mInstance;
	public static SBApp getInstance() { return mInstance; }
	
	@Override
	public void onCreate() {
		super.onCreate();

		// This must come before the restore, because getDataFromStorage can reach SB.settings()
		// and SB's static constants resolve through getInstance().
		mInstance = this;
		getDataFromStorage();
		// Registering is what lets the @Subscribe methods below receive posted events.
		mBus.register(this);
		
		// Create universal image loader with default options and disk caching. Reference asset directory.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.ic_action_time)
				.showImageOnFail(R.drawable.ic_action_warning)
				.showImageForEmptyUri(R.drawable.ic_action_error)
				.build())
			.imageDownloader(new BaseImageDownloader(this) {
				@Override
				protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
					// Image URIs with no scheme reach this method. Those starting with /assets are
					// site paths and are fetched over the network from app_url, so /assets/x.png
					// becomes app_url followed by /assets/x.png. All other URIs get the default
					// handling.
					if(imageUri.startsWith("/assets")) {
						return super.getStreamFromNetwork(getResources().getString(R.string.app_url) + imageUri, extra);
					}
					else {
						return super.getStreamFromOtherSource(imageUri, extra);
					}
				}
			})
			.build());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		mBus.unregister(this);
		saveDataToStorage(mUser);
	}
	
	
	/** Events **/
	@Subscribe
	public void onActivation(ActivationEvent event) {
		// Only activations that carry awards change the hero, and a current user must be present
		// because mUser is dereferenced.
		if(event.hasAwards()) {
			Awards awards = event.getAwards();
			mUser.hero.todos.decrementCount(event.getKey());
			mUser.hero.levelNumber = awards.levels.getCurrentLevel();
			for(Resilience.Score resilienceScore : awards.resilienceScores) {
				mUser.hero.updateResilience(resilienceScore);
			}
			SB.bus().post(new ResilienceUpdateEvent(mUser.hero));
		}
	}
	
	@Subscribe
	public void onReferencesUpdated(ReferencesRequest.Response response) {
		// A null response or null references leaves the previous references in place.
		if(response != null && response.references != null) {
			mReferences = response.references;
			mReferences.fixReferences(true);
		}
	}
	
	public void setCurrentNavigationItem(NavigationDrawerItem item) {
		mCurrentNavigationItem = item;
	}
	
	public void logout() {
		// Writing null overwrites the saved user. On the next start readObject returns null,
		// setUser ignores it, and the user stays signed out.
		mUser = null;
		saveDataToStorage(null);
		Session session = Session.getActiveSession();
    	// Closes any active Facebook session and clears its stored token.
    	if(session != null) {
    		session.closeAndClearTokenInformation();
    	}
		SB.settings().setLoggedOut();
	}
	
	public Bus getBus() { return mBus; }
	public User getCurrentUser() { return mUser; }
	public void setUser(User user) {
		// Null is ignored, so clearing the user goes through logout instead. The order is: keep
		// the user, record its token as logged in, tell subscribers about the hero, then persist.
		if(user != null) {
			mUser = user;
			getSettings().setLoggedIn(mUser.authenticationToken);
			getBus().post(new HeroUpdatedEvent(mUser.hero));
			saveDataToStorage(mUser);
		}
	}
	
	public NavigationDrawerItem getCurrentNavigationItem() { return mCurrentNavigationItem; }
	
	public References getReferences() { return mReferences; }
	
	public SBSettings getSettings() {
		// Created on first request, which can already come from the restore inside onCreate.
		if(mSettings == null) {
			mSettings = new SBSettings(this);
		}
		return mSettings;
	}
	
	public void updateProfile(String fullName, String email, String username, String timeZone, String groupCode, boolean receiveEmail, boolean receiveNotifications, Date birthDate) {
		// Needs a current user; every profile field is overwritten and then the user is saved.
		mUser.fullName = fullName;
		mUser.email = email;
		mUser.username = username;
		mUser.timeZone = timeZone;
		mUser.groupCode = groupCode;
		mUser.receiveEmail = receiveEmail;
		mUser.receiveNotifications = receiveNotifications;
		mUser.birthDate = birthDate;
		saveDataToStorage(mUser);
	}
	
	private void saveDataToStorage(Object object) {
		try {
			// MODE_PRIVATE replaces the previous file content. Failures are only printed, so
			// callers never learn that a save failed.
			ObjectOutputStream os = new ObjectOutputStream(getApplicationContext().openFileOutput(STATE_FILE, Context.MODE_PRIVATE));
			os.writeObject(object);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void getDataFromStorage() {
		// Reads the file only when no user is held yet.
		if(mUser == null) {
			try {
				ObjectInputStream is = new ObjectInputStream(getApplicationContext().openFileInput(STATE_FILE));
				setUser((User)is.readObject());
				is.close();
			} catch (FileNotFoundException e) {
				// A missing file means nothing was ever saved, so settings are marked logged out.
				// Other read errors leave the user null without touching settings.
				SB.settings().setLoggedOut();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
