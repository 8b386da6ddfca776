/*
 * Drives the app's dialogs inside a running MainActivity under Robolectric: the awards dialog with
 * its share buttons, the battle outcome dialog, and the share app picker. Each dialog is shown
 * through the activity's fragment manager, and the main looper is idled so the fragment
 * transaction has run and views exist before any assertion. recreate() then simulates a
 * configuration change and fetches the rebuilt fragment by tag, to check which state survives.
 * Started intents are read back from the activity shadow one at a time. Each click that starts an
 * activity is therefore followed by reading that intent before the next click.
 */
package com.galveren.superbetter.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.Request;
import com.galveren.superbetter.AppTestCase;
import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.galveren.superbetter.model.Awards;
import com.galveren.superbetter.model.BadGuy;
import com.galveren.superbetter.network.request.ReferencesRequest;
import com.galveren.superbetter.ui.MainActivity;
import com.galveren.superbetter.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends AppTestCase {

    /**
     * Kept so that recreate() can rebuild the same activity. The activity field is reassigned to
     * the new instance each time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Started before the activity is set up, so any request made at launch has a server to
        // reach.
        startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Rotates the screen and returns the view of the recreated dialog with the given tag. */
    private View recreate(String tag) {
        // recreate() replaces the activity, so the old instance and its views must not be used
        // afterwards.
        activity = controller.recreate().get();
        // Idling lets the restored fragment finish its transaction and build its dialog before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return viewOf((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag));
    }

    private View show(DialogFragment dialog) {
        // The tag "dialog" is the one the tests later pass to recreate().
        dialog.show(activity.getFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return viewOf(dialog);
    }

    private static View viewOf(DialogFragment dialog) {
        // A fragment that inflates its own view returns it from getView(). One that only builds a
        // Dialog has no fragment view, so the dialog window's decor view is searched instead.
        return dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void awardsDialogListsAwardsAndShares() {
        Awards awards = GSON.fromJson("{resilience_scores: [{id: 1, name: 'Mental', current_score: 2}],"
                + " achievements: [{medal_filename: '1', award: 'Bronze medal'}]}", Awards.Earned.class);
        // One score, one medal and one locally added award should give three rows, with the medal
        // at position 1.
        awards.addAward(new Awards.Award("Level 2", R.drawable.ic_launcher));
        View view = show(AwardsDialog.newInstance(awards, "I did it"));
        ListView list = view.findViewById(R.id.achievement_list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bronze medal", ((TextView) row.findViewById(R.id.award)).getText().toString());
        // The medal row is expected to show the bronze drawable for medal file '1'.
        assertEquals(R.drawable.ic_medal_bronze, shadowOf(((ImageView) row.findViewById(R.id.medal)).getDrawable()).getCreatedFromResId());

        // The generic share button opens a chooser that wraps a send intent whose text is the
        // dialog's message.
        view.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("I did it", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Nothing is registered in the package manager here, so the Twitter button is expected to
        // fall back to a web intent. The message is URL-encoded (spaces become %20), and no
        // ShareDialog fragment is left behind.
        view.findViewById(R.id.share_twitter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(ShareUtil.TWITTER_WEB_INTENT + "I%20did%20it", web.getDataString());
        assertNull(activity.getFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName()));

        view.findViewById(R.id.share_facebook_button).performClick();
        // The most recent posted status update must carry the dialog's message.
        List<String> posted = Request.getPostedStatusUpdates();
        assertEquals("I did it", posted.get(posted.size() - 1));

        // Passing false as the third argument selects the grey starburst background.
        View failed = show(AwardsDialog.newInstance(awards, "I tried", false));
        assertEquals(R.drawable.bg_starburst_grey_full,
                shadowOf(failed.findViewById(R.id.awards_layout).getBackground()).getCreatedFromResId());
        // After rotation the dialog keeps its three rows, its grey background and its message, so
        // all three must be saved with the fragment.
        View restored = recreate("dialog");
        assertEquals(3, ((ListView) restored.findViewById(R.id.achievement_list)).getAdapter().getCount());
        assertEquals(R.drawable.bg_starburst_grey_full,
                shadowOf(restored.findViewById(R.id.awards_layout).getBackground()).getCreatedFromResId());
        restored.findViewById(R.id.share_button).performClick();
        assertEquals("I tried", shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void battleDialogReportsOutcomeAndDifficulty() {
        // Ratings arrive out of order (3, 1, 2), with string ids.
        SB.bus().post(GSON.fromJson("{references: {battle_difficulty_ratings: [{id: '3', name: 'Hard'},"
                + " {id: '1', name: 'Easy'}, {id: '2', name: 'Medium'}]}}", ReferencesRequest.Response.class));
        // The bad guy's rating of 2 is what the difficulty step shows first, as 'Medium'.
        BadGuy badGuy = GSON.fromJson("{id: 9, name: 'Doubt', difficulty_rating: 2}", BadGuy.class);
        List<String> results = new ArrayList<>();
        // Records each finish as one string, so the sequence can be compared in a single
        // assertion.
        BattleDialog.OnBattleFinishedListener listener = (id, outcome, difficulty, text) ->
                results.add(id + " " + outcome + " " + difficulty + " " + text);

        View won = show(new BattleDialog.Builder(badGuy).setListener(listener).create());
        // Winning hides the outcome buttons and shows the difficulty step.
        won.findViewById(R.id.button_win).performClick();
        assertEquals(View.GONE, won.findViewById(R.id.outcome_layout).getVisibility());
        assertEquals(View.VISIBLE, won.findViewById(R.id.difficulty_layout).getVisibility());
        SeekBar seek = won.findViewById(R.id.difficulty_seek);
        // With three ratings loaded, the seek bar has a maximum of 2, and it opens on 'Medium'.
        assertEquals(2, seek.getMax());
        assertEquals("Medium", ((TextView) won.findViewById(R.id.difficulty_text)).getText().toString());
        won.findViewById(R.id.button_finish).performClick();

        View vanquished = show(new BattleDialog.Builder(badGuy).setListener(listener).create());
        vanquished.findViewById(R.id.button_win).performClick();
        ((SeekBar) vanquished.findViewById(R.id.difficulty_seek)).setProgress(0);
        // Moving a win to position 0 shows 'Vanquished'. The outcome is then reported as
        // 'vanquish', while the difficulty stays 2.
        assertEquals("Vanquished", ((TextView) vanquished.findViewById(R.id.difficulty_text)).getText().toString());
        vanquished.findViewById(R.id.button_finish).performClick();

        View lost = show(new BattleDialog.Builder(badGuy).setListener(listener).create());
        lost.findViewById(R.id.button_loss).performClick();
        ((SeekBar) lost.findViewById(R.id.difficulty_seek)).setProgress(1);
        // On a loss, position 1 shows 'Hard', which is reported as difficulty id 3.
        assertEquals("Hard", ((TextView) lost.findViewById(R.id.difficulty_text)).getText().toString());
        lost.findViewById(R.id.button_finish).performClick();

        // Each entry is the bad guy id, the outcome, the difficulty id and the share text, in
        // click order.
        assertEquals(List.of("9 won 2 I won against the Doubt Bad Guy", "9 vanquish 2 I vanquished the Doubt Bad Guy",
                "9 lost 3 I lost to the Doubt Bad Guy"), results);
        show(new BattleDialog.Builder(badGuy).setListener(listener).create());
        // Rotating before any choice keeps the bad guy's name.
        View restored = recreate("dialog");
        assertEquals("Doubt", ((TextView) restored.findViewById(R.id.bad_guy_name)).getText().toString());
        restored.findViewById(R.id.button_loss).performClick();
        // Rotating after a loss keeps the difficulty step visible, showing the bad guy's own
        // rating. Finishing then reports difficulty 2.
        restored = recreate("dialog");
        assertEquals(View.VISIBLE, restored.findViewById(R.id.difficulty_layout).getVisibility());
        assertEquals("Medium", ((TextView) restored.findViewById(R.id.difficulty_text)).getText().toString());
        restored.findViewById(R.id.button_finish).performClick();
        assertEquals("9 lost 2 I lost to the Doubt Bad Guy", results.get(3));
    }

    @Test
    public void shareDialogListsMatchingAppsAndStartsThePickedOne() {
        // Two apps are registered for plain-text sends.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, shareApp("com.example.mail", "Mail"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, shareApp("com.example.tweets", "Tweets"));
        // With matching apps present, sharing shows a ShareDialog tagged with its class name,
        // rather than starting a web intent.
        ShareUtil.shareWithTwitter(activity, "hello");
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName());
        // Even after rotation, only one of the two registered apps is offered.
        GridView grid = recreate(ShareDialog.class.getSimpleName()).findViewById(R.id.resolver_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Tweets", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(android.R.id.text1)).getText().toString());
        // Picking the entry starts an explicit send intent at that app's package, carrying the
        // text and type.
        shadowOf(grid).performItemClick(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.tweets", started.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("text/plain", started.getType());
        assertEquals("hello", started.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /**
     * Builds the minimal ResolveInfo the picker reads: the package and activity name for the
     * component, and a non-localized label for display.
     */
    private static ResolveInfo shareApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        return info;
    }
}
