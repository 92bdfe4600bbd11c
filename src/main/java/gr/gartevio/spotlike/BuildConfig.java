package gr.gartevio.spotlike;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "gr.gartevio.spotlike";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
    public static final String SPOTIFY_CLIENT_ID = "";
    public static final String SPOTIFY_REDIRECT_URI = "gr.gartevio.spotlike://callback";
}
