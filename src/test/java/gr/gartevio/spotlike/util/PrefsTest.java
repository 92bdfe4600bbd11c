package gr.gartevio.spotlike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client ID rules of Prefs. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private static final String HEX = "0123456789abcdef0123456789ABCDEF";
    private final SharedPreferences sp = RuntimeEnvironment.getApplication()
            .getSharedPreferences("spotlite", Context.MODE_PRIVATE);
    private final Prefs prefs = new Prefs(sp);

    @Test
    public void sanitizeDropsQuotesWhitespaceAndPrefix() {
        assertEquals("abc", Prefs.sanitizeClientId(" \"a b\tc\" \n"));
        assertEquals("abc", Prefs.sanitizeClientId("'abc'\u00A0\r"));
        assertEquals("abc", Prefs.sanitizeClientId("client_id : abc"));
        assertEquals("abc", Prefs.sanitizeClientId("ClientID:abc"));
        assertEquals("", Prefs.sanitizeClientId(null));
    }

    @Test
    public void validIdsAre32HexOrSpak() {
        assertTrue(Prefs.isValidClientId(HEX));
        assertFalse(Prefs.isValidClientId(HEX.substring(1)));
        assertFalse(Prefs.isValidClientId(HEX.replace('f', 'g')));
        assertTrue(Prefs.isValidClientId("spak_" + "A1".repeat(8)));
        assertTrue(Prefs.isValidClientId("spak_" + "A1".repeat(32)));
        assertFalse(Prefs.isValidClientId("spak_" + "A1".repeat(7) + "A"));
        assertFalse(Prefs.isValidClientId("spak_" + "A1".repeat(32) + "A"));
        assertFalse(Prefs.isValidClientId(null));
    }

    @Test
    public void onlyValidIdsAreStoredCleaned() {
        assertFalse(prefs.hasClientId());
        assertEquals("", prefs.maskedClientId());
        assertNull(prefs.setClientId("client_id: \"" + HEX + "\""));
        assertEquals(HEX, sp.getString("spotify_client_id", null));
        assertNotNull(prefs.setClientId("not-a-client-id"));
        assertEquals(HEX, prefs.getClientId());
        assertTrue(prefs.hasClientId());
        assertEquals("012345…CDEF", prefs.maskedClientId());
    }

    @Test
    public void invalidStoredValueReadsAsEmpty() {
        sp.edit().putString("spotify_client_id", "secret123").commit();
        assertEquals("", prefs.getClientId());
        assertFalse(prefs.hasClientId());
        assertEquals("", prefs.maskedClientId());
    }
}
