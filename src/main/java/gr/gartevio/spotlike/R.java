package gr.gartevio.spotlike;

public final class R {
    private R() {
    }

    public static final class color {
        public static int nav_item_color = 0x7f0602f8;
        public static int now_playing_bg = 0x7f0602fc;
        public static int spotify_black = 0x7f06030b;
        public static int spotify_card = 0x7f06030c;
        public static int spotify_dark = 0x7f06030d;
        public static int spotify_divider = 0x7f06030e;
        public static int spotify_green = 0x7f06030f;
        public static int spotify_green_dark = 0x7f060310;
        public static int spotify_text = 0x7f060311;
        public static int spotify_text_secondary = 0x7f060312;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_card = 0x7f080079;
        public static int bg_now_playing = 0x7f08007a;
        public static int bg_pill_green = 0x7f08007b;
        public static int ic_home = 0x7f0800e3;
        public static int ic_launcher_fg = 0x7f0800e5;
        public static int ic_library = 0x7f0800e6;
        public static int ic_pause = 0x7f0800ee;
        public static int ic_play = 0x7f0800ef;
        public static int ic_search = 0x7f0800f0;
        public static int ic_settings = 0x7f0800f2;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottomNav = 0x7f0a0062;
        public static int btnLogin = 0x7f0a006c;
        public static int btnLogout = 0x7f0a006d;
        public static int btnOpenSpotify = 0x7f0a006e;
        public static int btnPreview = 0x7f0a006f;
        public static int btnSave = 0x7f0a0070;
        public static int btnSettings = 0x7f0a0071;
        public static int clientIdInput = 0x7f0a0085;
        public static int contentFrame = 0x7f0a0090;
        public static int homeCards = 0x7f0a011f;
        public static int homeStatus = 0x7f0a0120;
        public static int itemArt = 0x7f0a0132;
        public static int itemBadge = 0x7f0a0133;
        public static int itemOpenSpotify = 0x7f0a0134;
        public static int itemSubtitle = 0x7f0a0135;
        public static int itemTitle = 0x7f0a0136;
        public static int libraryList = 0x7f0a013f;
        public static int libraryStatus = 0x7f0a0140;
        public static int nav_home = 0x7f0a0184;
        public static int nav_library = 0x7f0a0185;
        public static int nav_search = 0x7f0a0186;
        public static int nowPlayingBar = 0x7f0a0199;
        public static int npArt = 0x7f0a019a;
        public static int npArtist = 0x7f0a019b;
        public static int npPlayPause = 0x7f0a019c;
        public static int npTitle = 0x7f0a019d;
        public static int redirectUriText = 0x7f0a01c8;
        public static int searchInput = 0x7f0a01db;
        public static int searchResults = 0x7f0a01dc;
        public static int searchStatus = 0x7f0a01dd;
        public static int titleText = 0x7f0a0236;
        public static int topBar = 0x7f0a023a;
        public static int trackArt = 0x7f0a023d;
        public static int trackArtist = 0x7f0a023e;
        public static int trackStatus = 0x7f0a023f;
        public static int trackTitle = 0x7f0a0240;
        public static int welcomeText = 0x7f0a025c;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0d001c;
        public static int activity_settings = 0x7f0d001d;
        public static int activity_track_detail = 0x7f0d001e;
        public static int fragment_home = 0x7f0d003b;
        public static int fragment_library = 0x7f0d003c;
        public static int fragment_search = 0x7f0d003d;
        public static int item_card = 0x7f0d0040;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav = 0x7f0f0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f12001c;
        public static int badge_preview = 0x7f12001e;
        public static int badge_spotify = 0x7f12001f;
        public static int client_id_hint = 0x7f120031;
        public static int demo_title = 0x7f120033;
        public static int free_tier_note = 0x7f120070;
        public static int login = 0x7f120074;
        public static int logout = 0x7f120075;
        public static int not_logged_in = 0x7f1200da;
        public static int now_playing = 0x7f1200db;
        public static int open_spotify = 0x7f1200dc;
        public static int preview = 0x7f1200e2;
        public static int recent_title = 0x7f1200e3;
        public static int redirect_uri_label = 0x7f1200e4;
        public static int redirect_uri_value = 0x7f1200e5;
        public static int save = 0x7f1200e6;
        public static int search_hint = 0x7f1200e7;
        public static int set_client_id = 0x7f1200ec;
        public static int settings = 0x7f1200ed;
        public static int tab_home = 0x7f1200f1;
        public static int tab_library = 0x7f1200f2;
        public static int tab_search = 0x7f1200f3;
        public static int welcome = 0x7f1200f4;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_SpotLite = 0x7f130299;
        public static int Theme_SpotLite_Translucent = 0x7f13029a;
        public static int Widget_SpotLite_BottomNav = 0x7f13048c;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 0x7f150001;

        private xml() {
        }
    }
}
