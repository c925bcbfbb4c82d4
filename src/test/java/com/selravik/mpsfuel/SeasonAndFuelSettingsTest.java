/*
 * Drives the season and fuel settings screens and checks three things: the labels they show, the
 * preferences they store, and what the main screen shows after returning to it. Season bounds are
 * day-of-year numbers, read back through seasons() in the order cold from, cold to, hot from, hot
 * to. The fuel test drags eight sliders to eight different values, so each stored key can be
 * matched to its own slider. Screens are opened from the main screen and left through back(), so
 * results reach the main screen as they would in use.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;

public class SeasonAndFuelSettingsTest extends ScreenTestBase {

    /**
     * Joins the four stored bounds in a fixed order, so one assertEquals checks all of them; the
     * expected strings below depend on this order.
     */
    private String seasons() {
        return pref("cold_season_from_day") + " " + pref("cold_season_to_day") + " " + pref("hot_season_from_day") + " " + pref("hot_season_to_day");
    }

    @Test
    public void seasonSliderStoresItsDayAndShowsTheInterseason() throws Exception {
        FuelCalculator calc = mainScreen();
        // Sets a known fuel level first; the last check shows that a trip through the season
        // screen leaves it at 31 litres.
        drag(calc, R.id.ActualFuelLevelSlider, 31);
        Activity screen = open(calc, R.id.menu_season_settings);
        drag(screen, R.id.FromSlider_coldseason, 300);
        assertEquals("27 October", text(screen, R.id.FromValueText_coldseason));
        // The interseasons fill the gaps between the seasons. The first runs from hot end + 1 =
        // 274 to cold start - 1 = 299. The second runs from cold end + 1 = 75 to hot start - 1 =
        // 120.
        assertEquals("First interseason\nfrom 1 October to 26 October", text(screen, R.id.interseason_1_text));
        assertEquals("Second interseason\nfrom 16 March to 30 April", text(screen, R.id.interseason_2_text));
        assertEquals("300 74 121 273", seasons());
        click(screen, R.id.button_return_seasons_settings);
        back(calc, screen);
        // The result code is read from the season screen after back() has returned to the main
        // screen, and must be that screen's own activity code.
        assertEquals(_Functions.ACTIVITYCODE.SEASONSETTINGS, shadowOf(screen).getResultCode());
        assertEquals("31 Litres", text(calc, R.id.FuelActualLevelValueText));
    }

    @Test
    public void movingASeasonBoundOntoTheOtherSeasonPushesThatSeasonBack() throws Exception {
        setUpApp();
        Activity screen = start(SeasonsSettingsActivity.class);
        drag(screen, R.id.FromSlider_coldseason, 250); // hot end -> 249
        assertEquals(249, ((SeekBar) screen.findViewById(R.id.ToSlider_hotseason)).getProgress());
        assertEquals("6 September", text(screen, R.id.ToValueText_hotseason));
        // Cold now starts the day after hot ends (249 and 250), so no day is left for the first
        // interseason.
        assertEquals("Without First interseason", text(screen, R.id.interseason_1_text));
        drag(screen, R.id.ToSlider_coldseason, 130); // hot start -> 131
        assertEquals("Without Second interseason", text(screen, R.id.interseason_2_text));
        // Cold end 130 and hot start 131 now touch as well, which removes the second interseason;
        // each drag moved only the other season's nearest bound.
        assertEquals("250 130 131 249", seasons());
        drag(screen, R.id.FromSlider_hotseason, 100); // cold end -> 99
        drag(screen, R.id.ToSlider_hotseason, 260); // cold start -> 261
        // Moving the hot start down to 100 pushes the cold end to 99, and moving the hot end up to
        // 260 pushes the cold start to 261. The cold season then runs from 261 around the year's
        // end to 99.
        assertEquals("261 99 100 260", seasons());
        assertEquals("18 September", text(screen, R.id.FromValueText_coldseason));
        assertEquals(99, ((SeekBar) screen.findViewById(R.id.ToSlider_coldseason)).getProgress());
    }

    @Test
    public void fuelNamesContentsAndMixesAreStoredAndShown() throws Exception {
        FuelCalculator calc = mainScreen();
        AppCompatActivity screen = open(calc, R.id.menu_fuel_settings);
        ((TextView) screen.findViewById(R.id.GasName_value)).setText("Super");
        ((TextView) screen.findViewById(R.id.EthanolName_value)).setText("Bio");
        assertEquals("Super: ethanol content: ", text(screen, R.id.GasEthanolPercentText_intermediateseason));
        assertEquals("Bio: ethanol content: ", text(screen, R.id.E85EthanolPercentText_coldseason));
        // sliders and keys are parallel arrays: the slider at index i stores the key at index i
        // and is dragged to 11 + i.
        int[] sliders = {R.id.GasEthanolPercentSlider_coldseason, R.id.E85EthanolPercentSlider_coldseason,
                R.id.GasEthanolPercentSlider_hotseason, R.id.E85EthanolPercentSlider_hotseason,
                R.id.GasEthanolPercentSlider_intermediateseason, R.id.E85EthanolPercentSlider_intermediateseason,
                R.id.CurrentMixPercentSlider, R.id.TargetMixPercentSlider};
        String[] keys = {"gas_cold_season_ethanol_mix", "ethanol_cold_season_ethanol_mix", "gas_hot_season_ethanol_mix",
                "ethanol_hot_season_ethanol_mix", "gas_int_season_ethanol_mix", "ethanol_int_season_ethanol_mix",
                "car_current_ethanol_mix", "car_target_ethanol_mix"};
        for (int i = 0; i < sliders.length; i++) {
            drag(screen, sliders[i], 11 + i);
        }
        // Each key must hold exactly 11 + i, so two keys swapped between sliders fail here, with
        // the key's name as the message.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], String.valueOf(11 + i), pref(keys[i]));
        }
        // Index 3 is the hot-season E85 slider, dragged to 11 + 3 = 14.
        assertEquals("14%", text(screen, R.id.E85EthanolPercentValueText_hotseason));
        // Android's own Back handling would finish the screen before its result is set.
        screen.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                fail("Back finished the screen before setting its result");
            }
        });
        // Passes only if the screen's own onBackPressed handles Back without reaching the
        // dispatcher; if it does reach it, the callback above runs and fails the test.
        screen.onBackPressed();
        back(calc, screen);
        assertEquals("Super", text(calc, R.id.GasAddText));
        assertEquals("Bio", text(calc, R.id.EthanolAddText));
        // Target E18 and current E17 come from the last two sliders, 11 + 7 and 11 + 6.
        assertEquals(": E18 (current E17)", text(calc, R.id.Target_MixText));
        // The typed gas name is both shown on the main screen and stored as a preference.
        assertEquals("Super", pref("gas_name"));
    }
}
