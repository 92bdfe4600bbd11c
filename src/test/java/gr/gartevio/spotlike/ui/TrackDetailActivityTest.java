/*
 * Builds TrackDetailActivity from intents carrying the extras it reads, and checks what it shows,
 * what it hands to Spotify and what it records in MetaCache. The preview tests play a short WAV of
 * silence written to a temp file through the player MainActivity.sharedPlayer returns, and watch a
 * MainActivity's now-playing bar follow it; since that player is static, releasePlayer empties it
 * after every test. await polls for results of asynchronous work, such as image loading and
 * playback state, advancing the main looper between polls. track, open, text and await are
 * package-static so TrackRefreshTest reuses them.
 */
package gr.gartevio.spotlike.ui;

import static gr.gartevio.spotlike.ui.HandOffTest.installSpotify;
import static gr.gartevio.spotlike.ui.HandOffTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.util.MetaCache;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The track screen as the system starts it, its 30 s preview and MainActivity's now-playing bar. */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailActivityTest {

    /** The player is static: the next test must not find this one's preview in it. */
    @After
    public void releasePlayer() {
        MainActivity.sharedPlayer().release();
    }

    /**
     * Title and artist are fixed; passing null for preview, uri or url puts a null extra, which
     * lets tests reach the screen's fallbacks.
     */
    static Intent track(String preview, String uri, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), TrackDetailActivity.class)
                .putExtra(TrackDetailActivity.EXTRA_ID, "t1")
                .putExtra(TrackDetailActivity.EXTRA_TITLE, "Song")
                .putExtra(TrackDetailActivity.EXTRA_ARTIST, "Band")
                .putExtra(TrackDetailActivity.EXTRA_PREVIEW, preview)
                .putExtra(TrackDetailActivity.EXTRA_URI, uri)
                .putExtra(TrackDetailActivity.EXTRA_URL, url);
    }

    static TrackDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(TrackDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, whose clock the player's thread also reads, until done holds. */
    static void await(BooleanSupplier done) {
        // Ten seconds of real time at most; each pass advances the looper's clock by 50 ms, then
        // sleeps 10 ms so other threads can make progress.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A mono 16-bit WAV of silence, made here so that the player loads real media offline. */
    private static String wav(double seconds) throws Exception {
        // For one second: 8000 samples × 2 bytes = 16000 data bytes, so the buffer is 16044 bytes
        // with the 44-byte header.
        int rate = 8000, bytes = (int) (rate * seconds) * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + data); the fmt chunk is 16 bytes: PCM
        // format 1, one channel, 8000 Hz, byte rate 16000, block align 2, 16 bits; then the data
        // size. The samples stay zero, which is silence.
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        File f = File.createTempFile("preview", ".wav");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        // Returned as a file: URI so it can be passed exactly where a preview URL goes.
        return "file://" + f.getPath();
    }

    private static int icon(ImageButton b) {
        // Compares the resource id the drawable was created from, not its pixels, to tell the play
        // icon from the pause icon.
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheTrackRemembersItAndOpensItInSpotify() {
        installSpotify();
        // The project's launcher icon is used as a local file: image so that art loading works
        // without network.
        String art = "file://" + new File("src/main/res/mipmap-xhdpi/ic_launcher.png").getAbsolutePath();
        TrackDetailActivity t = open(track("https://p.example/t1.mp3", "spotify:track:t1",
                "https://open.spotify.com/track/t1").putExtra(TrackDetailActivity.EXTRA_IMAGE, art));
        assertEquals("Song", text(t, R.id.trackTitle));
        assertEquals("Band", text(t, R.id.trackArtist));
        assertEquals(t.getString(R.string.preview), text(t, R.id.btnPreview));
        // Full opacity means a preview is playable; compare 0.55 in the next test, where there is
        // none.
        assertEquals(1f, t.findViewById(R.id.btnPreview).getAlpha(), 0f);
        assertEquals("FREE: 30δ preview_url στο app · πλήρες κομμάτι μόνο στο επίσημο Spotify",
                text(t, R.id.trackStatus));
        // Opening the screen alone puts the track at the head of the recent list.
        assertEquals("t1", new MetaCache(t).recent().get(0).id);
        await(() -> ((ImageView) t.findViewById(R.id.trackArt)).getDrawable() != null);

        t.findViewById(R.id.btnOpenSpotify).performClick();
        assertEquals("spotify:track:t1", next().getDataString());
    }

    @Test
    public void withoutPreviewTheButtonOpensTheTrackInSpotify() {
        installSpotify();
        // With neither preview nor uri, the button's click falls through to the external URL.
        TrackDetailActivity t = open(track(null, null, "https://open.spotify.com/track/t1"));
        assertEquals(t.getString(R.string.open_spotify), text(t, R.id.btnPreview));
        assertEquals(0.55f, t.findViewById(R.id.btnPreview).getAlpha(), 0f);
        assertEquals("FREE: δεν υπάρχει preview_url · πάτα «Άνοιγμα στο Spotify» για πλήρες playback",
                text(t, R.id.trackStatus));
        t.findViewById(R.id.btnPreview).performClick();
        assertEquals("Χωρίς 30δ preview — άνοιξε στο Spotify", ShadowToast.getTextOfLatestToast());
        assertEquals("https://open.spotify.com/track/t1", next().getDataString());
        // Nothing was loaded into the shared player, so it has no current item.
        assertNull(MainActivity.sharedPlayer().current());
    }

    @Test
    public void previewPlaysAndTheNowPlayingBarFollowsIt() throws Exception {
        installSpotify();
        // MainActivity is built first so its bar is showing when the track screen starts the
        // preview.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrackDetailActivity t = open(track(wav(1), "spotify:track:t1", null));
        t.findViewById(R.id.btnPreview).performClick();
        assertEquals("Προεπισκόπηση 30δ…", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nowPlayingBar).getVisibility());
        assertEquals("Song", text(a, R.id.npTitle));
        assertEquals("PREVIEW 30δ · Band", text(a, R.id.npArtist));

        PreviewPlayer player = MainActivity.sharedPlayer();
        ImageButton playPause = a.findViewById(R.id.npPlayPause);
        await(player::isPlaying);
        assertEquals(R.drawable.ic_pause, icon(playPause));
        // Pausing updates isPlaying and the icon at once; resuming switches the icon before
        // playback is confirmed.
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(playPause));
        playPause.performClick();
        assertEquals(R.drawable.ic_pause, icon(playPause));

        // Clicking the bar opens the track's uri in Spotify; the one-second preview then runs out
        // and the icon returns to play.
        a.findViewById(R.id.nowPlayingBar).performClick();
        assertEquals("spotify:track:t1", next().getDataString());
        await(() -> !player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(playPause));
        // Play after the preview ended starts it again from the beginning.
        playPause.performClick();
        await(player::isPlaying);
    }

    @Test
    public void pausedMainActivityShowsTheBarOnItsNextResume() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The paused activity's bar is not updated while the preview starts; on resume it reads
        // the player and shows the track.
        main.pause();
        open(track(wav(1), null, null)).findViewById(R.id.btnPreview).performClick();
        assertEquals(View.GONE, main.get().findViewById(R.id.nowPlayingBar).getVisibility());
        main.resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.nowPlayingBar).getVisibility());
        assertEquals("Song", text(main.get(), R.id.npTitle));
    }
}
