/*
 * Shows a toolbar whose up arrow closes the screen, and a switch bound to the boolean
 * "incoming_notification" in the default shared preferences.
 */
package hr.calbelix.dubrovnikapp.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import hr.calbelix.dubrovnikapp.R;

/** The settings screen: whether incoming push notifications are shown (on by default). */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SwitchCompat incoming = findViewById(R.id.incoming_notification);
        // A missing key reads as true, so notifications stay on until the user turns them off.
        incoming.setChecked(prefs.getBoolean("incoming_notification", true));
        // Each toggle is saved at once with apply, which writes to disk in the background, so the
        // screen has no save step.
        incoming.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("incoming_notification", checked).apply());
    }
}
