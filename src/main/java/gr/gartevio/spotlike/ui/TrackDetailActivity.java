/*
 * Shows one track built from intent extras and lets the user play its preview in the shared player
 * or open it in Spotify. The item is drawn and passed to MetaCache.remember at once. When the
 * track has an id and the app reports a login, a background request fetches it again; on the UI
 * thread the result replaces the item, redraws the screen and is remembered once more. The preview
 * button falls back to opening Spotify when there is no preview URL.
 */
package gr.gartevio.spotlike.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.SpotLiteApp;
import gr.gartevio.spotlike.api.SpotItem;
import gr.gartevio.spotlike.util.MetaCache;
import gr.gartevio.spotlike.util.PlaybackHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackDetailActivity extends AppCompatActivity {

    /**
     * Callers put these keys on the intent. Any missing extra leaves the matching field null.
     */
    public static final String EXTRA_ID = "track_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ARTIST = "artist";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PREVIEW = "preview";

    /**
     * A single background thread used for the refresh request, shut down with the screen.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private SpotItem item;
    private MetaCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);
        cache = new MetaCache(this);

        // The type is always "track". Every other field comes from an extra and stays null when
        // that extra is absent.
        item = new SpotItem();
        item.id = getIntent().getStringExtra(EXTRA_ID);
        item.type = "track";
        item.title = getIntent().getStringExtra(EXTRA_TITLE);
        item.subtitle = getIntent().getStringExtra(EXTRA_ARTIST);
        item.imageUrl = getIntent().getStringExtra(EXTRA_IMAGE);
        item.previewUrl = getIntent().getStringExtra(EXTRA_PREVIEW);
        item.uri = getIntent().getStringExtra(EXTRA_URI);
        item.externalUrl = getIntent().getStringExtra(EXTRA_URL);

        ImageView art = findViewById(R.id.trackArt);
        TextView title = findViewById(R.id.trackTitle);
        TextView artist = findViewById(R.id.trackArtist);
        TextView status = findViewById(R.id.trackStatus);
        MaterialButton btnPreview = findViewById(R.id.btnPreview);
        MaterialButton btnOpen = findViewById(R.id.btnOpenSpotify);

        // Drawn from the extras first, so the screen is filled before any refresh returns.
        bind(art, title, artist, status, btnPreview);
        cache.remember(item);

        // The click reads the field when it happens, so a refreshed item is the one that gets
        // played or opened.
        btnPreview.setOnClickListener(v -> {
            if (TextUtils.isEmpty(item.previewUrl)) {
                Toast.makeText(this,
                        "Χωρίς 30δ preview — άνοιξε στο Spotify",
                        Toast.LENGTH_SHORT).show();
                PlaybackHelper.openInSpotify(this, item);
                return;
            }
            MainActivity.sharedPlayer().play(this, item);
            // Reaches only a resumed MainActivity. Otherwise its bar catches up from the shared
            // player's current item on its next onResume.
            MainActivity.notifyNowPlaying(item);
            Toast.makeText(this, "Προεπισκόπηση 30δ…", Toast.LENGTH_SHORT).show();
        });

        btnOpen.setOnClickListener(v -> PlaybackHelper.openInSpotify(this, item));

        // The refresh is skipped for an intent without an id, or when not logged in. The extras
        // alone then stay on screen.
        if (!TextUtils.isEmpty(item.id) && SpotLiteApp.get().tokens().isLoggedIn()) {
            io.execute(() -> {
                try {
                    SpotItem fresh = SpotLiteApp.get().api().getTrack(item.id);
                    // Views are touched only on the UI thread. A null result keeps the item built
                    // from the extras.
                    runOnUiThread(() -> {
                        if (fresh != null) {
                            item = fresh;
                            // A screen closed meanwhile has nothing to show it on.
                            if (!isDestroyed()) bind(art, title, artist, status, btnPreview);
                            cache.remember(item);
                        }
                    });
                } catch (Exception ignored) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the executor from taking new work. A request already running can still post its
        // result, and the isDestroyed check in that callback covers it.
        io.shutdown();
        super.onDestroy();
    }

    private void bind(ImageView art, TextView title, TextView artist, TextView status,
                      MaterialButton btnPreview) {
        title.setText(item.title);
        artist.setText(item.subtitle);
        if (item.imageUrl != null) {
            Glide.with(this).load(item.imageUrl).into(art);
        }
        boolean hasPreview = !TextUtils.isEmpty(item.previewUrl);
        // The button stays enabled without a preview, because its click then opens Spotify
        // instead. An alpha of 0.55 instead of 1 marks that case.
        btnPreview.setEnabled(true);
        btnPreview.setAlpha(hasPreview ? 1f : 0.55f);
        btnPreview.setText(hasPreview
                ? R.string.preview
                : R.string.open_spotify);
        status.setText(hasPreview
                ? "FREE: 30δ preview_url στο app · πλήρες κομμάτι μόνο στο επίσημο Spotify"
                : "FREE: δεν υπάρχει preview_url · πάτα «Άνοιγμα στο Spotify» για πλήρες playback");
    }
}
