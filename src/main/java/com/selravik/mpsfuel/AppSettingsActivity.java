/*
 * Shows the app preference screen inside this activity's layout and leaves through
 * _Functions.customReturnFromActivity with the APPSETTINGS code, from the up arrow or the back key
 * alike. The nested fragment loads the preference hierarchy from app_preferences and attaches
 * listeners. The theme applies at once, turning on distance updates may first need the location
 * disclosure and permissions, and turning on the HPFP alert resets its stored baseline. Each
 * listener returns whether the new value is stored.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.selravik.mpsfuel.databinding.ActivityAppSettingsBinding;

/**
 * App settings: theme, buttons instead of sliders, GPS distance updates, HPFP service alert and
 * cloud backup after each fill, kept in the preferences file that _Functions reads.
 */
public class AppSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAppSettingsBinding binding = ActivityAppSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            // The up arrow needs the support action bar; a theme without one stops the screen here
            // with an error rather than later.
            throw new AssertionError();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        // replace rather than add, so a recreated activity, as after the location dialog, still
        // holds a single settings fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.appSettingsLayout.getId(), new SettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes with the result code; the call to super below still runs for the same item.
            _Functions.customReturnFromActivity(this, this, false, _Functions.ACTIVITYCODE.APPSETTINGS);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only ever leaves through the same result path as
        // the up arrow.
        _Functions.customReturnFromActivity(this, this, false, _Functions.ACTIVITYCODE.APPSETTINGS);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.app_preferences, rootKey);
            // Fetched once and captured by the listeners below, which run later when the user
            // changes a value.
            Context c = requireContext();

            Preference themeMode = findPreference("app_theme_mode");
            themeMode.setOnPreferenceChangeListener((preference, newValue) -> {
                // newValue is the stored string of the chosen entry, e.g. "2" for dark, applied
                // before the new value is saved.
                _Functions.SetThemeMode((String) newValue);
                return true;
            });

            // Turning the distance updates on goes through the disclosure and the permissions
            // where they are missing; the dialog stores the answer and refreshes this screen.
            Preference gpsUpdates = findPreference("allow_gps_data_update_odo_distance");
            gpsUpdates.setOnPreferenceChangeListener((preference, newValue) -> {
                if ((Boolean) newValue && !(_Functions.DisclosurePositionAccepted(c) && _Functions.ServiceHasAllExecutionPermissions(c))) {
                    // When the disclosure was accepted before, the last argument makes the call
                    // skip the dialog and only ask for the missing permissions.
                    _Functions.DisclosureAlertDialog((AppCompatActivity) requireActivity(), c, true, _Functions.DisclosurePositionAccepted(c));
                    // Read before the user answers the dialog, so on a first acceptance this is
                    // false and the switch stays off here; the stored true shows once the dialog
                    // recreates the screen.
                    return _Functions.DisclosurePositionAccepted(c);
                }
                return true;
            });

            // "0" makes the next fuel fill record the odometer as the HPFP service baseline.
            Preference hpfpAlert = findPreference("hpfp_service_alert_enabled");
            hpfpAlert.setOnPreferenceChangeListener((preference, newValue) -> {
                if ((Boolean) newValue) {
                    // Turning the alert off leaves the stored baseline as it was.
                    _Functions.WriteStringPrefs(c, "hpfp_last_serviced_distance", "0");
                }
                return true;
            });
        }
    }
}
