package gr.gartevio.spotlike.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;

/** The Web API access token, kept in the preferences file that Prefs also uses. */
public class TokenStore {
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private final SharedPreferences sp;

    public TokenStore(SharedPreferences sp) { this.sp = sp; }

    /** Null when no token is stored. */
    public String accessToken() {
        return sp.getString(KEY_ACCESS_TOKEN, null);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken());
    }
}
