/*
 * Keeps a most-recent-first list of item metadata, at most 40 entries, as one JSON array string in
 * private shared preferences. remember() rebuilds the whole array with the new item at the front
 * and writes it back. recent() parses that same string back into items. Only remember() is
 * synchronized, so concurrent remember() calls cannot overwrite each other's read-modify-write.
 * Parse or storage errors are swallowed: remember() then leaves the stored list unchanged, and
 * recent() returns whatever it collected before the error.
 */
package gr.gartevio.spotlike.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gr.gartevio.spotlike.api.SpotItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Κρατά μεταδεδομένα των τελευταίων στοιχείων (έως MAX), με το πιο πρόσφατο πρώτο.
 */
public class MetaCache {
    private static final String PREFS = "spotlite_meta_cache";
    private static final String KEY = "recent_json";
    private static final int MAX = 40;
    private final SharedPreferences sp;

    public MetaCache(Context c) {
        sp = c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Items with a null or empty id are ignored. Re-adding a known id moves it to the front:
     * stored [A,B,C] plus remember(B) gives [B,A,C].
     */
    public synchronized void remember(SpotItem item) {
        if (item == null || TextUtils.isEmpty(item.id)) return;
        try {
            JSONArray prev = new JSONArray(sp.getString(KEY, "[]"));
            JSONArray next = new JSONArray();
            next.put(toJson(item));
            // Stops once next holds MAX entries, so with 40 stored and a new id, the oldest stored
            // entry is dropped.
            for (int i = 0; i < prev.length() && next.length() < MAX; i++) {
                JSONObject o = prev.optJSONObject(i);
                // Array elements that are not objects are skipped rather than carried forward.
                if (o == null) continue;
                if (item.id.equals(o.optString("id"))) continue;
                next.put(o);
            }
            sp.edit().putString(KEY, next.toString()).apply();
        } catch (Exception ignored) {}
    }

    public List<SpotItem> recent() {
        List<SpotItem> out = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(sp.getString(KEY, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                SpotItem it = fromJson(arr.optJSONObject(i));
                if (it != null) out.add(it);
            }
        } catch (Exception ignored) {}
        return out;
    }

    private static JSONObject toJson(SpotItem item) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", item.id);
        o.put("type", item.type);
        o.put("title", item.title);
        o.put("subtitle", item.subtitle);
        o.put("imageUrl", item.imageUrl);
        o.put("previewUrl", item.previewUrl);
        o.put("uri", item.uri);
        o.put("externalUrl", item.externalUrl);
        return o;
    }

    private static SpotItem fromJson(JSONObject o) {
        if (o == null) return null;
        SpotItem it = new SpotItem();
        // Absent id, type, title and subtitle come back as empty strings, not null.
        it.id = o.optString("id");
        it.type = o.optString("type");
        it.title = o.optString("title");
        it.subtitle = o.optString("subtitle");
        it.imageUrl = o.isNull("imageUrl") ? null : o.optString("imageUrl", null);
        it.previewUrl = o.isNull("previewUrl") ? null : o.optString("previewUrl", null);
        // A stored previewUrl that is empty or the literal text "null" is normalized to null.
        if ("null".equals(it.previewUrl) || TextUtils.isEmpty(it.previewUrl)) it.previewUrl = null;
        it.uri = o.optString("uri", null);
        it.externalUrl = o.isNull("externalUrl") ? null : o.optString("externalUrl", null);
        return it;
    }
}
