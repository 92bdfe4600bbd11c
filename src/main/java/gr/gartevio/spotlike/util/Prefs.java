package gr.gartevio.spotlike.util;

import android.content.SharedPreferences;

import gr.gartevio.spotlike.BuildConfig;

public class Prefs {
    private static final String KEY_CLIENT_ID = "spotify_client_id";
    private static final java.util.regex.Pattern CLIENT_ID_RE =
            java.util.regex.Pattern.compile("^(?:[0-9a-fA-F]{32}|spak_[A-Za-z0-9]{16,64})$");

    private final SharedPreferences sp;

    public Prefs(SharedPreferences sp) { this.sp = sp; }

    public static String sanitizeClientId(String raw) {
        if (raw == null) return "";
        // Quotes and whitespace are removed anywhere in the string, not just at the ends, so a
        // pasted ' "abc" ' becomes abc.
        String s = raw.trim()
                .replace("\"", "")
                .replace("'", "")
                .replace("\u00A0", "")
                .replace(" ", "")
                .replace("\n", "")
                .replace("\r", "")
                .replace("\t", "");
        // Checked after whitespace removal, so "client_id : abc" also matches and becomes abc.
        if (s.toLowerCase(java.util.Locale.US).startsWith("client_id:")
                || s.toLowerCase(java.util.Locale.US).startsWith("clientid:")) {
            int i = s.indexOf(':');
            if (i >= 0) s = s.substring(i + 1).trim();
        }
        return s;
    }

    /**
     * Δεκτό: 32 hex ή spak_ ακολουθούμενο από 16–64 αλφαριθμητικά. Όχι το Client Secret.
     */
    public static boolean isValidClientId(String s) {
        return s != null && CLIENT_ID_RE.matcher(s).matches();
    }

    /** Η αποθηκευμένη τιμή, αν είναι έγκυρη· αλλιώς κενό. */
    public String getClientId() {
        // The stored value is cleaned and validated again on every read. If it fails, the build's
        // client ID is tried, and anything that fails reads as empty.
        String p = sanitizeClientId(sp.getString(KEY_CLIENT_ID, ""));
        if (isValidClientId(p)) return p;
        p = sanitizeClientId(BuildConfig.SPOTIFY_CLIENT_ID);
        return isValidClientId(p) ? p : "";
    }

    /** Συντομευμένη μορφή του ID: 6 πρώτοι και 4 τελευταίοι χαρακτήρες. */
    public String maskedClientId() {
        String c = getClientId();
        if (!isValidClientId(c)) {
            return "";
        }
        if (c.length() <= 10) return c;
        // Example: a 32-character ID shows as its first 6 characters, an ellipsis and its last 4.
        return c.substring(0, 6) + "…" + c.substring(c.length() - 4);
    }

    public boolean hasClientId() {
        return isValidClientId(getClientId());
    }

    /**
     * @return null αν αποθηκεύτηκε, αλλιώς μήνυμα λάθους.
     */
    public String setClientId(String id) {
        String clean = sanitizeClientId(id);
        // Nothing is written when validation fails, so the previous ID stays.
        if (!isValidClientId(clean)) {
            return "Άκυρο Client ID. Από Dashboard: 32 hex ή spak_… (όχι το Client Secret).";
        }
        // The cleaned form is stored, not the raw input.
        sp.edit().putString(KEY_CLIENT_ID, clean).apply();
        return null;
    }

    public String redirectUri() {
        return "example.spotlike://callback";
    }
}
