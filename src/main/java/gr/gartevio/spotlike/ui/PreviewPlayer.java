/*
 * Wraps one lazily built ExoPlayer that plays a track's preview URL, and remembers which SpotItem
 * is current. At most one Player.Listener is tracked as attached: ensureListener swaps it in, and
 * removeListener drops it only while it is still the attached one. release frees the player, and
 * the next call that needs it builds a new one.
 */
package gr.gartevio.spotlike.ui;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import gr.gartevio.spotlike.api.SpotItem;

/** Παίζει το preview_url ενός κομματιού με ExoPlayer. */
public class PreviewPlayer {

    private ExoPlayer player;
    private SpotItem current;
    private Player.Listener attached;

    /**
     * An item without a previewUrl is ignored, leaving both the current item and playback
     * untouched. Otherwise the new item replaces whatever was loaded and starts at once.
     */
    public void play(Context ctx, SpotItem item) {
        if (item == null || item.previewUrl == null) return;
        ensure(ctx);
        current = item;
        MediaItem mi = MediaItem.fromUri(Uri.parse(item.previewUrl));
        player.setMediaItem(mi);
        player.prepare();
        player.play();
    }

    public void toggle(Context ctx) {
        ensure(ctx);
        // With nothing loaded, e.g. before the first play or after stop, there is nothing to
        // toggle.
        if (player.getMediaItemCount() == 0) return;
        // A preview that played to the end starts again from the beginning.
        if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
        if (player.isPlaying()) player.pause();
        else player.play();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public SpotItem current() {
        return current;
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
        current = null;
    }

    public void release() {
        if (player != null) {
            player.release();
            // With the field null, ensure builds a fresh player on the next use.
            player = null;
        }
        current = null;
        attached = null;
    }

    public void ensureListener(Context ctx, Player.Listener listener) {
        ensure(ctx);
        if (attached != null) player.removeListener(attached);
        attached = listener;
        player.addListener(listener);
    }

    /** Detaches the listener, unless another one has replaced it since. */
    public void removeListener(Player.Listener listener) {
        if (player != null && attached == listener) {
            player.removeListener(listener);
            attached = null;
        }
    }

    private void ensure(Context ctx) {
        if (player == null) {
            // The player is built on the application context, so the long-lived player holds no
            // reference to an activity.
            player = new ExoPlayer.Builder(ctx.getApplicationContext()).build();
        }
    }
}
