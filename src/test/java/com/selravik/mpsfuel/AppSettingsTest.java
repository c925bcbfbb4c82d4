/*
 * Drives the app-settings screen under Robolectric and checks what each preference click stores
 * and what it sets off. It covers the buttons-instead-of-sliders flag, the starting distance of
 * the HPFP alert, the night mode picked by the theme preference, and the disclosure and permission
 * flow in front of GPS distance updates. Screens are opened and closed with inherited helpers such
 * as mainScreen, open and back, and stored flags are read back through _Functions.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AppSettingsTest extends ScreenTestBase {

    /**
     * Finds the preference in the fragment held by app_settings_layout; the cast requires that
     * container to hold a PreferenceFragmentCompat.
     */
    private static Preference preference(AppSettingsActivity a, String key) {
        return ((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.app_settings_layout)).findPreference(key);
    }

    private boolean flag(String key) {
        return _Functions.ReadBooleanPrefs(app, key);
    }

    @Test
    public void buttonsChoiceIsStoredButTheLockedMainScreenKeepsSliders() {
        // The base setup leaves bUnlockedFullVersion false; the flag is still stored, yet the main
        // screen's fuel-level row stays a slider.
        FuelCalculator calc = mainScreen();
        AppSettingsActivity settings = open(calc, R.id.menu_app_settings);
        preference(settings, "use_buttons_instead_of_sliders").performClick();
        assertTrue(flag("use_buttons_instead_of_sliders"));
        // Leaving through the toolbar's up item must set the APPSETTINGS result code before the
        // main screen is resumed.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(_Functions.ACTIVITYCODE.APPSETTINGS, shadowOf(settings).getResultCode());
        back(calc, settings);
        assertEquals(View.VISIBLE, calc.findViewById(R.id.ActualFuelLevelSliderRow).getVisibility());
        assertEquals(View.GONE, calc.findViewById(R.id.ActualFuelLevelButtonRow).getVisibility());
    }

    @Test
    public void darkThemeIsAppliedAndHpfpAlertStartsFromZero() {
        AppSettingsActivity settings = start(AppSettingsActivity.class);
        preference(settings, "hpfp_service_alert_enabled").performClick();
        // Turning the alert on stores "0" as the last serviced distance, so counting starts from
        // zero.
        assertEquals("0", pref("hpfp_last_serviced_distance"));
        // callChangeListener returns true only when the listener accepts the value; here "2" must
        // switch the default night mode to MODE_NIGHT_YES.
        assertTrue(preference(settings, "app_theme_mode").callChangeListener("2"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void gpsUpdatesNeedTheLocationDisclosureAccepted() {
        AppSettingsActivity declined = start(AppSettingsActivity.class);
        preference(declined, "allow_gps_data_update_odo_distance").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(flag("allow_gps_data_update_odo_distance"));
        assertFalse(flag("location_disclosure_accepted"));
        assertNull(shadowOf(declined).getLastRequestedPermission());

        AppSettingsActivity accepted = start(AppSettingsActivity.class);
        preference(accepted, "allow_gps_data_update_odo_distance").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(flag("allow_gps_data_update_odo_distance") && flag("location_disclosure_accepted"));
        ShadowActivity.PermissionsRequest request = shadowOf(accepted).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Once the foreground permission is granted, the background one is asked for.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED; the two-entry array matches a request that named
        // two permissions.
        accepted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        // The background permission must be asked for alone, in its own request.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, shadowOf(accepted).getLastRequestedPermission().requestedPermissions);
    }
}
