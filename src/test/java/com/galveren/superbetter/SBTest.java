/*
 * Tests the SB helper class inside Robolectric: constants built from resources, sound gated by the
 * sound setting, and the connectivity, screen size, signature and keyboard helpers. Each test
 * inherits the AppTestCase setup, so bus events are collected and the app is the SBApp built from
 * the manifest.
 */
package com.galveren.superbetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SBTest extends AppTestCase {

    @Test
    public void constantsComeFromTheResources() {
        assertEquals(app.getString(R.string.app_name), SB.NAME);
        // The icon URL sits on localhost port 3000, the same port where AppTestCase starts its
        // server for app_url.
        assertEquals("http://localhost:3000/assets/sb_icon.png", SB.ICON);
        assertEquals(3, SB.DAILY_REMINDERS.length);
        assertEquals("Eastern Time (US & Canada)", SB.TIMEZONES.get("America/New_York"));
        assertEquals("UTC", SB.TIMEZONES.get("Etc/UTC"));
        assertEquals(4, SB.RESILIENCE_CATEGORY_ICONS.length());
    }

    @Test
    public void soundPlaysOnlyWhenTheSettingIsOn() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SB.sound(R.raw.tada);
        assertTrue(players.get(0).isPlaying());

        // Writes the default preferences file directly, named after the package with _preferences
        // appended, which is the file SBSettings reads through PreferenceManager.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean(SBSettings.KEY_SOUND, false).commit();
        SB.sound(R.raw.tada);
        // The second player is still created, so index 1 exists, but it is never started.
        assertFalse(players.get(1).isPlaying());
    }

    @Test
    public void deviceHelpersAnswerFromTheHost() throws Exception {
        assertTrue(SB.isInternetAvailable());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SB.isInternetAvailable());

        assertFalse(SB.isTablet());
        assertEquals(14f, SB.textSize(14), 0f);
        // The xlarge qualifier makes the device a tablet, and the expected size doubles from 14 to
        // 28.
        RuntimeEnvironment.setQualifiers("xlarge-xhdpi");
        assertTrue(SB.isTablet());
        assertEquals(28f, SB.textSize(14), 0f);

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0123abcd"), new Signature("ffff")};
        // Only the first signature counts: its SHA-1 digest in Base64 with DEFAULT flags, which
        // ends with a newline, must equal the helper's output.
        byte[] digest = MessageDigest.getInstance("SHA").digest(new Signature("0123abcd").toByteArray());
        assertEquals(Base64.encodeToString(digest, Base64.DEFAULT), SB.getPackageHash(app));

        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard first, so that the hide call has a visible keyboard to hide.
        manager.showSoftInput(field, 0);
        assertTrue(shadowOf(manager).isSoftInputVisible());
        SB.hideKeyboard(activity);
        assertFalse(shadowOf(manager).isSoftInputVisible());
    }
}
