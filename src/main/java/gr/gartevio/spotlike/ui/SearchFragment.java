/*
 * Turns the search tab into a query box that hands the text to Spotify's own search. Results are
 * never shown here. The keyboard's search action or a hardware Enter sends the trimmed query to
 * PlaybackHelper.openSpotifySearch.
 */
package gr.gartevio.spotlike.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.util.PlaybackHelper;

public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        EditText input = v.findViewById(R.id.searchInput);
        TextView status = v.findViewById(R.id.searchStatus);
        RecyclerView list = v.findViewById(R.id.searchResults);
        list.setVisibility(View.GONE);
        status.setText("Η αναζήτηση ανοίγει μέσα στο επίσημο Spotify");

        // Returning true consumes a search or Enter event. Any other action, e.g. IME_ACTION_DONE,
        // returns false and is left to the default handling.
        input.setOnEditorActionListener((x, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Trimming sends "  jazz " as "jazz", and turns "   " into an empty string that is
                // skipped below.
                String q = input.getText().toString().trim();
                // Blank or whitespace-only input opens nothing, and neither does the key up that
                // follows a hardware Enter's key down, but the action is still reported as handled.
                if (!TextUtils.isEmpty(q)
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    PlaybackHelper.openSpotifySearch(requireContext(), q);
                }
                return true;
            }
            return false;
        });
    }
}
