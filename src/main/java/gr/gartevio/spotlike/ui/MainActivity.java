/*
 * Hosts the three tabs, switched by bottom navigation, and a now-playing bar for the 30-second
 * preview. The preview player is one static instance shared by every instance of this activity.
 * TrackDetailActivity reaches it through sharedPlayer and announces new tracks through
 * notifyNowPlaying, which only reaches the instance recorded as visible between onResume and
 * onPause. Each resume reattaches this instance's listener and redraws the bar from the player's
 * current item, and onDestroy detaches the listener again.
 */
package gr.gartevio.spotlike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.api.SpotItem;
import gr.gartevio.spotlike.util.PlaybackHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so playback and the current item outlive any single activity instance, e.g. across a
     * rotation.
     */
    private static final PreviewPlayer PLAYER = new PreviewPlayer();
    /**
     * Null while no instance is resumed. notifyNowPlaying then does nothing, and the bar catches
     * up from the player on the next onResume.
     */
    private static MainActivity visible;

    private LinearLayout nowPlayingBar;
    private TextView npTitle;
    private TextView npArtist;
    private ImageView npArt;
    private ImageButton npPlayPause;

    /**
     * Keeps the play/pause icon in step with changes the player makes on its own, such as a
     * preview reaching its end.
     */
    private final Player.Listener playListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updatePlayIcon();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED) updatePlayIcon();
        }
    };

    public static PreviewPlayer sharedPlayer() {
        return PLAYER;
    }

    public static void notifyNowPlaying(SpotItem item) {
        if (visible != null) visible.showNowPlaying(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        nowPlayingBar = findViewById(R.id.nowPlayingBar);
        npTitle = findViewById(R.id.npTitle);
        npArtist = findViewById(R.id.npArtist);
        npArt = findViewById(R.id.npArt);
        npPlayPause = findViewById(R.id.npPlayPause);

        findViewById(R.id.btnSettings).setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, SettingsActivity.class)));

        // The icon is redrawn right away, and again later by the listener's callbacks.
        npPlayPause.setOnClickListener(v -> {
            PLAYER.toggle(MainActivity.this);
            updatePlayIcon();
        });
        nowPlayingBar.setOnClickListener(v -> {
            SpotItem cur = PLAYER.current();
            // Does nothing before the first play or after stop or release, since current() is null
            // then.
            if (cur != null) PlaybackHelper.openInSpotify(this, cur);
        });

        BottomNavigationView nav = findViewById(R.id.bottomNav);
        // Each selection builds a fresh fragment and replaces the shown one, so no tab state
        // carries over between switches. An unknown id returns false, and the selection is
        // refused.
        nav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_home) {
                show(new HomeFragment());
                return true;
            }
            if (id == R.id.nav_search) {
                show(new SearchFragment());
                return true;
            }
            if (id == R.id.nav_library) {
                show(new LibraryFragment());
                return true;
            }
            return false;
        });
        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment, and selecting here would replace it with a new one.
        if (savedInstanceState == null) {
            nav.setSelectedItemId(R.id.nav_home);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = this;
        // ensureListener first detaches whatever listener was attached before, so only this
        // instance's listener stays on the shared player.
        PLAYER.ensureListener(this, playListener);
        SpotItem cur = PLAYER.current();
        if (cur != null) showNowPlaying(cur);
        updatePlayIcon();
    }

    @Override
    protected void onPause() {
        // The check stops an older instance that pauses late from clearing a newer one that has
        // already resumed.
        if (visible == this) visible = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The static player would otherwise keep this instance reachable through its listener.
        PLAYER.removeListener(playListener);
        super.onDestroy();
    }

    private void show(Fragment f) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, f)
                .commit();
    }

    /**
     * A null item hides the bar. Otherwise the subtitle follows a fixed preview prefix, with an
     * empty string in place of a null subtitle.
     */
    private void showNowPlaying(SpotItem item) {
        if (item == null) {
            nowPlayingBar.setVisibility(View.GONE);
            return;
        }
        nowPlayingBar.setVisibility(View.VISIBLE);
        npTitle.setText(item.title);
        String by = item.subtitle != null ? item.subtitle : "";
        npArtist.setText("PREVIEW 30δ · " + by);
        if (item.imageUrl != null) {
            Glide.with(this).load(item.imageUrl).into(npArt);
        }
        updatePlayIcon();
    }

    private void updatePlayIcon() {
        npPlayPause.setImageResource(PLAYER.isPlaying()
                ? R.drawable.ic_pause
                : R.drawable.ic_play);
    }
}
