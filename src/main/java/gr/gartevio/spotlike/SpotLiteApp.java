/*
 * Creates the app's shared objects when the process starts: one private preferences file named
 * "spotlite" backs both a Prefs and a TokenStore, and the SpotifyApi is built from those two, so
 * all three see the same stored data; the static get() hands this instance to the rest of the app.
 */
package gr.gartevio.spotlike;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import gr.gartevio.spotlike.api.SpotifyApi;
import gr.gartevio.spotlike.auth.TokenStore;
import gr.gartevio.spotlike.util.Prefs;

/** Holds app-wide singletons. */
public class SpotLiteApp extends Application {

    /**
     * Set only in onCreate, so get() returns null before the application is created.
     */
    private static SpotLiteApp instance;
    private Prefs prefs;
    private TokenStore tokenStore;
    private SpotifyApi api;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Dark theme everywhere
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        SharedPreferences sp = getSharedPreferences("spotlite", MODE_PRIVATE);
        prefs = new Prefs(sp);
        tokenStore = new TokenStore(sp);
        // Must come after prefs and tokenStore are assigned, since the API is constructed from
        // them.
        api = new SpotifyApi(prefs, tokenStore);
    }

    public static SpotLiteApp get() { return instance; }
    public Prefs prefs() { return prefs; }
    public TokenStore tokens() { return tokenStore; }
    public SpotifyApi api() { return api; }
}
