package gr.gartevio.spotlike.api;

import android.net.Uri;

import gr.gartevio.spotlike.auth.TokenStore;
import gr.gartevio.spotlike.util.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking Spotify Web API requests with the bearer token from TokenStore; call them off the main
 * thread. The system property spotlike.api.base, ending in a slash, points them at another
 * address, such as the stand-in server in stubs/.
 */
public class SpotifyApi {
    private static final String DEFAULT_BASE = "https://api.spotify.com/v1/";

    private final TokenStore tokens;

    /** Prefs holds the client ID, which these requests do not need. */
    public SpotifyApi(Prefs prefs, TokenStore tokens) {
        this.tokens = tokens;
    }

    /** GET tracks/{id}. Throws when the request fails or the answer is not 200. */
    public SpotItem getTrack(String id) throws IOException, JSONException {
        JSONObject t = get("tracks/" + Uri.encode(id));
        JSONArray artists = t.optJSONArray("artists");
        JSONObject album = t.optJSONObject("album");
        JSONArray images = album != null ? album.optJSONArray("images") : null;
        SpotItem item = new SpotItem(t.getString("id"), "track", t.optString("name"),
                artists != null && artists.length() > 0
                        ? artists.getJSONObject(0).optString("name") : null,
                images != null && images.length() > 0
                        ? images.getJSONObject(0).optString("url") : null);
        item.previewUrl = t.isNull("preview_url") ? null : t.optString("preview_url", null);
        item.uri = t.optString("uri", null);
        JSONObject external = t.optJSONObject("external_urls");
        item.externalUrl = external != null ? external.optString("spotify", null) : null;
        return item;
    }

    private JSONObject get(String path) throws IOException, JSONException {
        String base = System.getProperty("spotlike.api.base", DEFAULT_BASE);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            c.setRequestProperty("Authorization", "Bearer " + tokens.accessToken());
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + path);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
        } finally {
            c.disconnect();
        }
    }
}
