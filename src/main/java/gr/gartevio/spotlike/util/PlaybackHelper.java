package gr.gartevio.spotlike.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import gr.gartevio.spotlike.api.SpotItem;

/**
 * Hands music off to the Spotify app with intents. When the app is not installed, its Play Store
 * page opens instead.
 */
public final class PlaybackHelper {
    private static final String SPOTIFY = "com.spotify.music";

    private PlaybackHelper() {}

    public static boolean isSpotifyInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(SPOTIFY, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openSpotifyApp(Context ctx) {
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(SPOTIFY);
        if (launch == null) openStore(ctx);
        else start(ctx, launch);
    }

    /** Opens a spotify: uri or an open.spotify.com link in the Spotify app. */
    public static void openSpotifyUri(Context ctx, String uri) {
        if (!isSpotifyInstalled(ctx)) {
            openStore(ctx);
            return;
        }
        start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(SPOTIFY));
    }

    public static void openSpotifySearch(Context ctx, String query) {
        openSpotifyUri(ctx, "spotify:search:" + Uri.encode(query));
    }

    /** Opens the item's uri, else its external URL, else a search for its title. */
    public static void openInSpotify(Context ctx, SpotItem item) {
        if (!TextUtils.isEmpty(item.uri)) openSpotifyUri(ctx, item.uri);
        else if (!TextUtils.isEmpty(item.externalUrl)) openSpotifyUri(ctx, item.externalUrl);
        else openSpotifySearch(ctx, item.title);
    }

    private static void openStore(Context ctx) {
        start(ctx, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + SPOTIFY)));
    }

    private static void start(Context ctx, Intent intent) {
        // The context may be the application's, outside any task.
        ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
