/*
 * Static helpers for sharing text: a plain send intent through the system chooser, a ShareDialog
 * narrowed to apps that match a pattern, or a Facebook status update. newTextIntent builds the
 * ACTION_SEND plain-text shape that both the chooser and the app picked in the dialog receive.
 */
package com.galveren.superbetter.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galveren.superbetter.dialog.ShareDialog;

/**
 * Shares a text through the system's chooser, a Twitter app or Facebook.
 */
public final class ShareUtil {

    public static final String TWITTER_WEB_INTENT = "https://twitter.com/intent/tweet?text=";

    private ShareUtil() {
    }

    public static void shareText(Activity activity, String text) {
        // A null title leaves the chooser with the system's default heading.
        activity.startActivity(Intent.createChooser(newTextIntent(new Intent(), text), null));
    }

    /**
     * Lists the apps that match ShareDialog.TWITTER_PATTERN; with none, Twitter's web intent opens
     * in the browser.
     */
    public static void shareWithTwitter(Activity activity, final String text) {
        new ShareDialog.Builder(text).setPattern(ShareDialog.TWITTER_PATTERN).setListener(new ShareDialog.OnItemSelectedListener() {
            @Override
            public void onNoItemsFound(Intent intent) {
                // Turns the given intent into a browser view of the web intent URL; Uri.encode
                // escapes the text, so "a b" is sent as a%20b.
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(TWITTER_WEB_INTENT + Uri.encode(text)));
            }

            @Override
            public void onPrepareIntent(Intent intent) {
                // Fills the dialog's intent in place with the send action, plain-text type and
                // text extra.
                newTextIntent(intent, text);
            }
        }).build().show(activity.getFragmentManager(), ShareDialog.class.getSimpleName());
    }

    public static void shareWithFacebook(Activity activity, FacebookHelper facebookHelper, String text) {
        facebookHelper.postStatusUpdate(activity, text);
    }

    private static Intent newTextIntent(Intent intent, String text) {
        return intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
