/*
 * Checks that PkceUtil's code verifier and state are URL-safe strings of fixed length that differ
 * between calls, and that challengeS256 reproduces the RFC 7636 example and throws on null input.
 */
package gr.gartevio.spotlike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkceUtilTest {
    /**
     * Only base64url letters are allowed, so neither '=' padding nor '+' or '/' may appear.
     */
    private static final String URL_SAFE = "[A-Za-z0-9_-]+";

    @Test
    public void verifierIs86RandomUrlSafeCharacters() {
        String v = PkceUtil.generateCodeVerifier();
        assertEquals(86, v.length());
        assertTrue(v.matches(URL_SAFE));
        // Two successive calls must give different values.
        assertNotEquals(v, PkceUtil.generateCodeVerifier());
    }

    @Test
    public void challengeIsRfc7636S256() {
        // The example of RFC 7636, appendix B.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
                PkceUtil.challengeS256("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
        assertThrows(RuntimeException.class, () -> PkceUtil.challengeS256(null));
    }

    @Test
    public void stateIs22RandomUrlSafeCharacters() {
        String s = PkceUtil.randomState();
        // The state is 22 characters from the same alphabet as the verifier.
        assertEquals(22, s.length());
        assertTrue(s.matches(URL_SAFE));
        assertNotEquals(s, PkceUtil.randomState());
    }
}
