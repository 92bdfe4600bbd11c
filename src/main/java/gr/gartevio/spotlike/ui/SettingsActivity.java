/*
 * Builds the settings screen with its credential input disabled and emptied, an informational
 * line, and the save button repurposed to open the Spotify app with a short toast. Nothing is read
 * or stored here.
 */
package gr.gartevio.spotlike.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.util.PlaybackHelper;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        EditText clientId = findViewById(R.id.clientIdInput);
        clientId.setEnabled(false);
        clientId.setFocusable(false);
        clientId.setHint("Δεν χρειάζεται");
        clientId.setText("");

        TextView redirectInfo = findViewById(R.id.redirectUriText);
        // The redirect text view may be absent from the layout, so the null check skips it instead
        // of dereferencing it.
        if (redirectInfo != null) {
            redirectInfo.setText("Λειτουργία launcher · χωρίς OAuth / Client ID");
        }

        MaterialButton save = findViewById(R.id.btnSave);
        save.setText(R.string.open_spotify);
        save.setOnClickListener(v -> {
            PlaybackHelper.openSpotifyApp(SettingsActivity.this);
            Toast.makeText(SettingsActivity.this, "Άνοιγμα Spotify", Toast.LENGTH_SHORT).show();
        });
    }
}
