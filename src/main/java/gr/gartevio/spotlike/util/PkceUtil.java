/*
 * Builds the values for a PKCE (S256) authorization flow: a random code verifier, the challenge
 * derived from it, and a random state string. All three are URL-safe base64 with no padding or
 * line breaks. The verifier must be kept and passed to challengeS256, which hashes the exact ASCII
 * bytes of that string.
 */
package gr.gartevio.spotlike.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

public final class PkceUtil {
    private PkceUtil() {}

    public static String generateCodeVerifier() {
        byte[] bytes = new byte[64]; // 86 chars, within [43,128]
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String challengeS256(String verifier) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The verifier's base64url alphabet is pure ASCII, so encoding with US_ASCII loses
            // nothing.
            byte[] digest = md.digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static String randomState() {
        // 16 random bytes encode to 22 characters without padding.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
