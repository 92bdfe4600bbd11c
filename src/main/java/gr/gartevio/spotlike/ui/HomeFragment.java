/*
 * Turns the home tab into a launcher for the Spotify app. It shows a status line that depends on
 * whether Spotify is installed, a button that opens the app, and a list of three fixed shortcuts.
 * A tapped shortcut is routed by its type and uri to a Spotify search, a deep link or a plain app
 * launch, each through PlaybackHelper.
 */
package gr.gartevio.spotlike.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.api.SpotItem;
import gr.gartevio.spotlike.util.PlaybackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        TextView welcome = v.findViewById(R.id.welcomeText);
        TextView status = v.findViewById(R.id.homeStatus);
        MaterialButton btnOpen = v.findViewById(R.id.btnLogin);
        MaterialButton btnExtra = v.findViewById(R.id.btnLogout);
        // The layout's second button is hidden on this screen and gets no listener.
        btnExtra.setVisibility(View.GONE);

        welcome.setText("Spot Lite");
        // The installed check runs once per view creation, so the status text keeps its first
        // choice for as long as this view exists.
        boolean spotInstalled = PlaybackHelper.isSpotifyInstalled(requireContext());
        status.setText(spotInstalled
                ? "Ανοίγει την επίσημη εφαρμογή Spotify · χωρίς Client ID / Web API"
                : "Το Spotify δεν βρέθηκε — θα ανοίξει το Play Store");

        btnOpen.setText(R.string.open_spotify);
        btnOpen.setOnClickListener(x -> PlaybackHelper.openSpotifyApp(requireContext()));

        RecyclerView list = v.findViewById(R.id.homeCards);
        // Routing order: a "search" item opens a Spotify search for its title. Any other item with
        // a uri opens that uri, e.g. spotify:home. An item with neither opens the app itself.
        MediaItemAdapter adapter = new MediaItemAdapter(item -> {
            if ("search".equals(item.type)) {
                PlaybackHelper.openSpotifySearch(requireContext(), item.title);
            } else if (item.uri != null) {
                PlaybackHelper.openSpotifyUri(requireContext(), item.uri);
            } else {
                PlaybackHelper.openSpotifyApp(requireContext());
            }
        });
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        adapter.submit(shortcuts());
    }

    /**
     * Builds the three shortcuts in display order: home, search, library. The home and library
     * items get their uri set after construction. The search item gets no uri here, because the
     * click handler routes it by its type before any uri is checked.
     */
    private List<SpotItem> shortcuts() {
        List<SpotItem> out = new ArrayList<>();
        SpotItem home = new SpotItem("home", "uri", "Αρχική Spotify", "Άνοιγμα app", null);
        home.uri = "spotify:home";
        out.add(home);
        out.add(new SpotItem("search", "search", "Αναζήτηση", "Στο Spotify app", null));
        SpotItem lib = new SpotItem("library", "uri", "Η βιβλιοθήκη σου", "Liked / playlists", null);
        lib.uri = "spotify:collection";
        out.add(lib);
        return out;
    }
}
