/*
 * Shows the library tab as a pointer into Spotify. The result list is hidden, and a tap on the
 * status text or anywhere on the root view opens the spotify:collection deep link through
 * PlaybackHelper.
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
import androidx.recyclerview.widget.RecyclerView;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.util.PlaybackHelper;

public class LibraryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        TextView status = v.findViewById(R.id.libraryStatus);
        RecyclerView list = v.findViewById(R.id.libraryList);
        list.setVisibility(View.GONE);
        status.setText("Η βιβλιοθήκη ανοίγει στο επίσημο Spotify · χωρίς Web API");
        // The text and the root view open the same link, so a tap on the text and a tap beside it
        // have the same effect.
        status.setOnClickListener(x -> PlaybackHelper.openSpotifyUri(requireContext(), "spotify:collection"));
        v.setOnClickListener(x -> PlaybackHelper.openSpotifyUri(requireContext(), "spotify:collection"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
