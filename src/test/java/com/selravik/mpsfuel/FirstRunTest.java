/*
 * Walks a fresh install through the first-run chain and checks the defaults each screen shows. The
 * main screen hands off to generic car settings, then to season and fuel settings, each started in
 * turn with follow, and ends back on the main screen. The inherited stub answers geolocation
 * lookups for address ranges, and the latitude it returns decides the season day defaults.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import org.junit.Test;

public class FirstRunTest extends ScreenTestBase {

    @Test
    public void firstRunWalksVehicleSeasonsAndFuelSettingsToTheMainScreen() {
        // Requests in these tests come from the loopback range, so this entry decides the latitude
        // the app receives.
        stub.addRange("127.0.0.0/8", 48.8, "France");
        start(FuelCalculator.class);
        Activity car = follow();
        assertTrue(car instanceof GenericCarSettingsActivity && car.getIntent().getBooleanExtra("firstlaunch", false));
        click(car, R.id.button_return_car_settings);
        // The activity started between the car and season screens is started but not checked, and
        // the same holds before the fuel screen.
        follow();
        Activity seasons = follow();
        assertTrue(seasons instanceof SeasonsSettingsActivity);
        int[] sliders = {R.id.FromSlider_coldseason, R.id.ToSlider_coldseason, R.id.FromSlider_hotseason, R.id.ToSlider_hotseason};
        StringBuilder days = new StringBuilder();
        for (int id : sliders) {
            days.append(((SeekBar) seasons.findViewById(id)).getProgress()).append(' ');
        }
        assertEquals("319 74 121 273 ", days.toString());
        click(seasons, R.id.button_return_seasons_settings);
        follow();
        Activity fuel = follow();
        assertTrue(fuel instanceof FuelSettingsActivity);
        assertEquals("Petrol", text(fuel, R.id.GasName_value));
        assertEquals("Ethanol", text(fuel, R.id.EthanolName_value));
        assertEquals("Petrol: ethanol content: ", text(fuel, R.id.GasEthanolPercentText_coldseason));
        assertEquals("Ethanol: ethanol content: ", text(fuel, R.id.E85EthanolPercentText_hotseason));
        click(fuel, R.id.button_return_fuel_settings);
        Activity main = follow();
        assertEquals(": Generic vehicle", text(main, R.id.VehicleText));
        assertEquals("35.00 Litres", text(main, R.id.GasAddValue));
        assertEquals("0.00 Litres", text(main, R.id.EthanolAddValue));
    }

    @Test
    public void seasonDefaultsFollowTheHemisphereOfThePublicAddress() {
        // North, south, and no range at all, so the lookup yields no latitude and a third set of
        // days is stored.
        Double[] latitudes = {48.8, -33.0, null};
        String[] expected = {"319 74 121 273", "121 273 319 74", "320 31 32 319"};
        for (int i = 0; i < latitudes.length; i++) {
            // Preferences are cleared every round, so each run derives the season days afresh.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            _Functions.WriteStringPrefs(app, "selected_vehicle_value", "0");
            stub.clearRanges();
            if (latitudes[i] != null) {
                stub.addRange("127.0.0.0/8", latitudes[i], "Somewhere");
            }
            start(FuelCalculator.class);
            assertEquals(expected[i], pref("cold_season_from_day") + " " + pref("cold_season_to_day") + " "
                    + pref("hot_season_from_day") + " " + pref("hot_season_to_day"));
            assertEquals(SeasonsSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
