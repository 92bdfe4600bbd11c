/*
 * Exercises MetaCache's recent list against the spotlite_meta_cache preferences, whose recent_json
 * key the tests read and write directly. They check newest-first order, deduplication by id, the
 * cap of forty, ignored items, stored data left untouched when unreadable, and how stored preview
 * values are read back.
 */
package gr.gartevio.spotlike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import gr.gartevio.spotlike.api.SpotItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaCacheTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final MetaCache cache = new MetaCache(app);
    private final SharedPreferences stored = app.getSharedPreferences("spotlite_meta_cache", Context.MODE_PRIVATE);

    private static SpotItem track(String id) {
        SpotItem it = new SpotItem(id, "track", "Title " + id, "Artist", null);
        it.uri = "spotify:track:" + id;
        return it;
    }

    @Test
    public void newestFirstWithoutDuplicatesAndAtMostForty() {
        // t0 to t44 are remembered and only forty kept, so t0 to t4 drop; remembering t44 again
        // keeps it first, and t10 moves to the front: t10, t44, t43, …, t11, t9, …, t5.
        for (int i = 0; i < 45; i++) cache.remember(track("t" + i));
        cache.remember(track("t44"));
        cache.remember(track("t10"));
        List<SpotItem> recent = cache.recent();
        assertEquals(40, recent.size());
        assertEquals("t10", recent.get(0).id);
        assertEquals("t44", recent.get(1).id);
        assertEquals("t43", recent.get(2).id);
        assertEquals("t5", recent.get(39).id);
        assertEquals("Title t10", recent.get(0).title);
        assertEquals("spotify:track:t10", recent.get(0).uri);
    }

    @Test
    public void itemsWithoutIdAreIgnored() {
        // A null id, an empty id and a null item each add nothing.
        cache.remember(track(null));
        cache.remember(track(""));
        cache.remember(null);
        assertTrue(cache.recent().isEmpty());
    }

    @Test
    public void unreadableDataIsLeftAlone() {
        // A value that is not a JSON array is neither overwritten by remember nor returned by
        // recent.
        stored.edit().putString("recent_json", "{not json").commit();
        cache.remember(track("t1"));
        assertEquals("{not json", stored.getString("recent_json", null));
        assertTrue(cache.recent().isEmpty());
    }

    @Test
    public void emptyOrNullPreviewReadsAsNone() {
        // The literal string "null" and an empty string both read as no preview, and an absent
        // imageUrl reads as null.
        stored.edit().putString("recent_json", "[{\"id\":\"a\",\"previewUrl\":\"null\"},"
                + "{\"id\":\"b\",\"previewUrl\":\"\"},{\"id\":\"c\",\"previewUrl\":\"https://p/c.mp3\"}]").commit();
        List<SpotItem> recent = cache.recent();
        assertNull(recent.get(0).previewUrl);
        assertNull(recent.get(1).previewUrl);
        assertEquals("https://p/c.mp3", recent.get(2).previewUrl);
        assertNull(recent.get(2).imageUrl);
    }
}
