/*
 * Drives MainActivity and SettingsActivity with clicks, editor actions and key events, and reads
 * back every intent they start from the shadow application. installSpotify registers a launcher
 * activity for the Spotify package in the shadow PackageManager, so tests that call it first see
 * Spotify as installed and the rest get the Play Store fallback. next pops started intents in
 * order, so each assertion consumes one intent and a null shows that nothing was started. Tab
 * tests click bottom-navigation items and idle the main looper so fragment changes finish before
 * the content frame is inspected.
 */
package gr.gartevio.spotlike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.gartevio.spotlike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home, Search, Library and Settings, driven by taps and keys, hand off to the Spotify app. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest {
    /**
     * The store page PlaybackHelper opens when Spotify is missing; its id parameter is the same
     * package name installSpotify registers.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.spotify.music";

    /** Installs a Spotify app with a launcher activity in the shadow PackageManager. */
    static void installSpotify() {
        ComponentName launcher = new ComponentName("com.spotify.music", "com.spotify.music.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // addActivityIfNotPresent makes getPackageInfo succeed for the package, and the
        // MAIN/LAUNCHER filter lets getLaunchIntentForPackage return an intent; isSpotifyInstalled
        // and openSpotifyApp each depend on one of these.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** The next intent that the app started, as Spotify (or the store) would receive it. */
    static Intent next() {
        // Returns null once no further started activity is queued, which blankSearchOpensNothing
        // relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tap(MainActivity a, int tab) {
        a.findViewById(tab).performClick();
        // Idling the main looper runs work the click posted, so the newly chosen fragment is
        // attached before the caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeOpensSpotifyAndItsShortcuts() {
        installSpotify();
        MainActivity a = main();
        assertEquals("Spot Lite", ((TextView) a.findViewById(R.id.welcomeText)).getText().toString());
        assertEquals("Ανοίγει την επίσημη εφαρμογή Spotify · χωρίς Client ID / Web API",
                ((TextView) a.findViewById(R.id.homeStatus)).getText().toString());
        a.findViewById(R.id.btnLogin).performClick();
        assertEquals("com.spotify.music", next().getComponent().getPackageName());

        RecyclerView cards = a.findViewById(R.id.homeCards);
        // The middle shortcut searches for its own label, so its expected value is built with
        // Uri.encode to match the percent-encoded form openSpotifySearch produces.
        String[] opens = {"spotify:home", "spotify:search:" + Uri.encode("Αναζήτηση"), "spotify:collection"};
        for (int i = 0; i < 3; i++) {
            cards.getChildAt(i).performClick();
            Intent row = next();
            assertEquals(opens[i], row.getDataString());
            assertEquals("com.spotify.music", row.getPackage());
            // The row and its open-in-Spotify button must each start the same intent, and each
            // click is consumed by its own next() call.
            cards.getChildAt(i).findViewById(R.id.itemOpenSpotify).performClick();
            assertEquals(opens[i], next().getDataString());
        }
    }

    @Test
    public void withoutSpotifyTheStorePageOpens() {
        MainActivity a = main();
        assertEquals("Το Spotify δεν βρέθηκε — θα ανοίξει το Play Store",
                ((TextView) a.findViewById(R.id.homeStatus)).getText().toString());
        a.findViewById(R.id.btnLogin).performClick();
        assertEquals(STORE, next().getDataString());
        ((RecyclerView) a.findViewById(R.id.homeCards)).getChildAt(2).performClick();
        assertEquals(STORE, next().getDataString());
    }

    private static EditText searchTab() {
        installSpotify();
        MainActivity a = main();
        tap(a, R.id.nav_search);
        return a.findViewById(R.id.searchInput);
    }

    @Test
    public void searchKeyOpensSpotifySearchForTrimmedQuery() {
        EditText input = searchTab();
        input.setText("  daft punk ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The surrounding spaces are trimmed before encoding, and the inner space becomes %20.
        assertEquals("spotify:search:daft%20punk", next().getDataString());
        input.setText("abba");
        // The Enter key press must be reported as handled and start the same search as the IME
        // search action.
        assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("spotify:search:abba", next().getDataString());
    }

    @Test
    public void blankSearchOpensNothing() {
        EditText input = searchTab();
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Whitespace-only input trims to empty, so no intent is started and next() finds the queue
        // empty.
        assertNull(next());
    }

    @Test
    public void libraryTextAndEmptySpaceOpenTheCollection() {
        installSpotify();
        MainActivity a = main();
        tap(a, R.id.nav_library);
        // The list stays hidden here, and both the status text and the fragment's root view open
        // the collection.
        assertEquals(View.GONE, a.findViewById(R.id.libraryList).getVisibility());
        a.findViewById(R.id.libraryStatus).performClick();
        assertEquals("spotify:collection", next().getDataString());
        a.getSupportFragmentManager().findFragmentById(R.id.contentFrame).requireView().performClick();
        assertEquals("spotify:collection", next().getDataString());
    }

    @Test
    public void eachTabShowsItsScreenAndKeepsItWhenRecreated() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tap(c.get(), R.id.nav_library);
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof LibraryFragment);
        tap(c.get(), R.id.nav_search);
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof SearchFragment);
        // recreate() destroys the activity and rebuilds it from saved state; idling lets restored
        // fragments attach before the frame and selected tab are checked.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof SearchFragment);
        assertEquals(R.id.nav_search, ((BottomNavigationView) c.get().findViewById(R.id.bottomNav)).getSelectedItemId());
        tap(c.get(), R.id.nav_home);
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof HomeFragment);
    }

    @Test
    public void settingsOpenSpotifyInsteadOfSavingAClientId() {
        installSpotify();
        main().findViewById(R.id.btnSettings).performClick();
        Intent open = next();
        // The settings button starts SettingsActivity inside the app, and that same intent is then
        // used to build the activity.
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        EditText clientId = s.findViewById(R.id.clientIdInput);
        // The client ID field starts empty and disabled, and the save button is relabelled so that
        // clicking it starts the Spotify launcher and shows a toast.
        assertEquals("", clientId.getText().toString());
        assertFalse(clientId.isEnabled());
        assertEquals("Δεν χρειάζεται", clientId.getHint().toString());
        TextView info = s.findViewById(R.id.redirectUriText);
        assertEquals("Λειτουργία launcher · χωρίς OAuth / Client ID", info.getText().toString());
        assertTrue(info.isShown());
        TextView save = s.findViewById(R.id.btnSave);
        assertEquals(s.getString(R.string.open_spotify), save.getText().toString());
        save.performClick();
        assertEquals("com.spotify.music", next().getComponent().getPackageName());
        assertEquals("Άνοιγμα Spotify", ShadowToast.getTextOfLatestToast());
    }
}
