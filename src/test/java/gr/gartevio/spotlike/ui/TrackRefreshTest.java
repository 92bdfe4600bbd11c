/*
 * Points SpotifyApi at a loopback HTTP server that WebApiStub starts from stubs/tracks.tsv with
 * one accepted token, then opens TrackDetailActivity with a real id over the fixed extras of
 * TrackDetailActivityTest.track. It checks that a successful lookup replaces the shown title and
 * artist and is saved to MetaCache with all its fields. It also checks that an unknown id or a
 * refused token leaves the intent's data on screen, and that an answer arriving after destroy is
 * still saved. Tokens are written straight into the preferences under the access_token key
 * TokenStore reads.
 */
package gr.gartevio.spotlike.ui;

import static gr.gartevio.spotlike.ui.TrackDetailActivityTest.await;
import static gr.gartevio.spotlike.ui.TrackDetailActivityTest.open;
import static gr.gartevio.spotlike.ui.TrackDetailActivityTest.text;
import static gr.gartevio.spotlike.ui.TrackDetailActivityTest.track;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.api.SpotItem;
import gr.gartevio.spotlike.util.MetaCache;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webapi.WebApiStub;

/** TrackDetailActivity refreshes its track from the stand-in Web API in stubs/, on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TrackRefreshTest {
    private static final String ID = "1a2b3c4d5e6f7g8h9i0jKL";
    private HttpServer server;

    /** Unless -Dspotlike.api.base already points at one started from the README's command. */
    @Before
    public void startStandIn() throws Exception {
        // A base supplied on the command line is used as is, and stopStandIn then leaves it alone
        // because server stays null.
        if (System.getProperty("spotlike.api.base") != null) return;
        server = WebApiStub.start(0, Paths.get("stubs/tracks.tsv"), "stub-token");
        // Port 0 lets the system pick a free port; the base ends in a slash because SpotifyApi
        // appends paths such as tracks/{id} directly.
        System.setProperty("spotlike.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
    }

    @After
    public void stopStandIn() {
        if (server == null) return;
        System.clearProperty("spotlike.api.base");
        server.stop(0);
    }

    private static void storeToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("spotlite", Context.MODE_PRIVATE)
                .edit().putString("access_token", token).commit();
    }

    @Test
    public void freshTrackIsShownAndRemembered() {
        storeToken("stub-token");
        TrackDetailActivity t = open(track(null, null, null).putExtra(TrackDetailActivity.EXTRA_ID, ID));
        await(() -> text(t, R.id.trackTitle).equals("Θάλασσα"));
        assertEquals("Ορχήστρα Δοκιμής", text(t, R.id.trackArtist));
        assertEquals(t.getString(R.string.preview), text(t, R.id.btnPreview));
        SpotItem remembered = new MetaCache(t).recent().get(0);
        assertEquals("Θάλασσα", remembered.title);
        assertEquals("https://i.scdn.co/image/stub-thalassa", remembered.imageUrl);
        assertEquals("https://p.scdn.co/mp3-preview/stub-thalassa", remembered.previewUrl);
        assertEquals("spotify:track:" + ID, remembered.uri);
        assertEquals("https://open.spotify.com/track/" + ID, remembered.externalUrl);
    }

    @Test
    public void failedRequestsKeepTheIntentData() throws Exception {
        storeToken("stub-token");
        TrackDetailActivity unknown = open(track(null, null, null).putExtra(TrackDetailActivity.EXTRA_ID, "nope"));
        // The first screen asks for an id absent from the table, and the second sends a token the
        // server was not started with.
        storeToken("wrong-token");
        TrackDetailActivity refused = open(track(null, null, null).putExtra(TrackDetailActivity.EXTRA_ID, ID));
        // A failed refresh changes nothing visible, so the test simply runs the looper for one
        // second before checking both screens still show the intent's title.
        long end = System.nanoTime() + 1_000_000_000L;
        await(() -> System.nanoTime() > end);
        for (TrackDetailActivity t : new TrackDetailActivity[] {unknown, refused}) {
            assertEquals("Song", text(t, R.id.trackTitle));
            assertEquals(t.getString(R.string.open_spotify), text(t, R.id.btnPreview));
        }
    }

    @Test
    public void aRefreshThatReturnsAfterTheScreenClosedIsOnlyRemembered() {
        storeToken("stub-token");
        // create() and destroy() don't run the main looper, so the answer comes after destroy.
        Robolectric.buildActivity(TrackDetailActivity.class,
                track(null, null, null).putExtra(TrackDetailActivity.EXTRA_ID, ID)).create().destroy();
        MetaCache cache = new MetaCache(RuntimeEnvironment.getApplication());
        // Polls a fresh MetaCache until the refresh, finished after the screen was destroyed, has
        // written the track to the head of the list.
        await(() -> cache.recent().get(0).title.equals("Θάλασσα"));
    }
}
