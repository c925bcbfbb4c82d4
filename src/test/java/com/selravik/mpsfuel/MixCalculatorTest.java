/*
 * Checks the main calculator screen's figures and messages as driven by saved preferences. These
 * are fill quantities for a target ethanol mix, messages when a tank is full or too rich to fix,
 * the season chosen for today, the HPFP service distance per mix, the first-launch warnings, and
 * what stays hidden while locked. Each case writes prefs or globals and then starts FuelCalculator
 * anew, since the screen reads them when it is created. Slider moves use setProgress, so the
 * screen recalculates in place. One test changes the default Locale, which is restored after each
 * test.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MixCalculatorTest extends AppTestBase {
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static String text(FuelCalculator calculator, int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    /**
     * Collects the message text of every shown dialog that is still open, in the order they were
     * shown.
     */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.add(((TextView) dialog.findViewById(R.id.CustomDialogBox_MessageContent)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void fuelLevelSliderGivesGasAndEthanolToAddForTheTargetMix() {
        setUpApp();
        FuelCalculator calculator = start(FuelCalculator.class);

        // 35 l to add from 15 l at E5 to reach E30 with E5 petrol and E85.
        assertEquals("19.38 Litres", text(calculator, R.id.GasAddValue));
        // The E85 quantity e solves 0.05(35 − e) + 0.85e = 15 − 0.75: the 15 l of ethanol an E30
        // 50 l tank holds, less the 0.75 l already in 15 l of E5. That gives e = 15.625, shown as
        // 15.63, and petrol 35 − e = 19.375, shown as 19.38.
        assertEquals("15.63 Litres", text(calculator, R.id.EthanolAddValue));
        assertEquals(": E30 (current E5)", text(calculator, R.id.Target_MixText));
        assertEquals(": Test car", text(calculator, R.id.VehicleText));

        ((SeekBar) calculator.findViewById(R.id.ActualFuelLevelSlider)).setProgress(25);
        assertEquals("25 Litres", text(calculator, R.id.FuelActualLevelValueText));
        assertEquals(" (50 %)", text(calculator, R.id.FuelActualLevelValuePercent));
        // At 25 l only 25 is added: 0.05(25 − e) + 0.85e = 15 − 1.25 again gives e = 15.625. E85
        // stays at 15.63 while petrol drops to 9.375, shown as 9.37.
        assertEquals("9.37 Litres", text(calculator, R.id.GasAddValue));
        assertEquals("15.63 Litres", text(calculator, R.id.EthanolAddValue));
        // The slider position is saved to prefs as it changes.
        assertEquals("25", _Functions.ReadStringPrefs(app, "actual_fuel_level_value"));
    }

    @Test
    public void fullTankAndOverMixedTankGiveMessagesInsteadOfQuantities() {
        setUpApp();
        _Functions.WriteStringPrefs(app, "actual_fuel_level_value", "50");
        FuelCalculator calculator = start(FuelCalculator.class);
        // A level of 50 equals the 50 l capacity, so there is nothing to add and the fill row is
        // hidden.
        assertEquals(app.getString(R.string.tank_full_text), text(calculator, R.id.MessageText));
        assertEquals(View.GONE, calculator.findViewById(R.id.FuelQuantityToFillRow).getVisibility());

        // From 45 l at E5 no E85 fill of 5 l reaches E85: 45 l must be spent first.
        ((SeekBar) calculator.findViewById(R.id.ActualFuelLevelSlider)).setProgress(45);
        // The target is changed between two slider moves, so the move to 44, a real change of
        // progress, recalculates with E85; setProgress to an unchanged value notifies no listener.
        _Functions.GlobalVars.TargetEthanolMixInTank = "85";
        ((SeekBar) calculator.findViewById(R.id.ActualFuelLevelSlider)).setProgress(44);
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.MessageRow).getVisibility());
        // Worked: 0.05(44 − x) + 0.85(6 + x) = 0.85 × 50 gives 0.8x = 35.2, so x = 44 and all 44 l
        // must be spent.
        assertTrue(text(calculator, R.id.MessageText).startsWith(app.getString(R.string.you_must_spend_at_least_msg) + " 44.00 Litres"));

        // From 40 l at E60 in a 64 l tank, E7 petrol and E72 reach E10 only after 29.66 l are spent, in gallons.
        String[][] prefs = {{"measure_unit_value", "1"}, {"car_fuel_capacity", "64"}, {"actual_fuel_level_value", "40"},
                {"car_current_ethanol_mix", "60"}, {"car_target_ethanol_mix", "10"}};
        writePrefs(prefs, "7", "72");
        // A fresh start is needed for the unit, capacity and mix prefs to take effect.
        calculator = start(FuelCalculator.class);
        assertTrue(text(calculator, R.id.MessageText).startsWith(app.getString(R.string.you_must_spend_at_least_msg) + " 7.84 Gallons"));
    }

    @Test
    public void todaysSeasonPicksItsEthanolContents() {
        setUpApp();
        _Functions.WriteStringPrefs(app, "ethanol_hot_season_ethanol_mix", "85");
        _Functions.WriteStringPrefs(app, "ethanol_cold_season_ethanol_mix", "70");
        _Functions.WriteStringPrefs(app, "ethanol_int_season_ethanol_mix", "75");
        // Hot within the year and over New Year, cold over New Year and within the year, then
        // neither, beside a cold season within the year that ended yesterday; then the interseason
        // from the cold season's end to a hot season over New Year (southern order), the same
        // interseason itself over New Year, and the northern interseason from the hot season's end
        // to a cold season over New Year.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String today = String.valueOf(day);
        String yesterday = String.valueOf(day - 1);
        String tomorrow = String.valueOf(day + 1);
        // Each row holds the hot from and to days, the cold from and to days, the expected season
        // string's name, its ethanol content, and optionally the days expected as bounds of the
        // shown range. In the sixth row today lies between a cold season ending yesterday and a
        // hot season starting tomorrow, so the range runs from yesterday to tomorrow.
        String[][] seasons = {{"1", "366", "367", "0", "hot_season_text", "85"},
                {today, yesterday, "0", "0", "hot_season_text", "85"},
                {"0", "0", "1", "0", "cold_season_text", "70"},
                {"0", "0", today, today, "cold_season_text", "70"},
                {"0", "0", yesterday, yesterday, "interseason_short_text", "75"},
                {tomorrow, String.valueOf(day - 3), String.valueOf(day - 2), yesterday, "interseason_short_text", "75", yesterday, tomorrow},
                {String.valueOf(day - 5), String.valueOf(day - 4), String.valueOf(day - 3), yesterday, "interseason_short_text", "75", yesterday, String.valueOf(day - 5)},
                {String.valueOf(day - 3), yesterday, tomorrow, String.valueOf(day - 4), "interseason_short_text", "75", yesterday, tomorrow}};
        for (String[] season : seasons) {
            _Functions.WriteStringPrefs(app, "hot_season_from_day", season[0]);
            _Functions.WriteStringPrefs(app, "hot_season_to_day", season[1]);
            _Functions.WriteStringPrefs(app, "cold_season_from_day", season[2]);
            _Functions.WriteStringPrefs(app, "cold_season_to_day", season[3]);
            FuelCalculator calculator = start(FuelCalculator.class);
            // getIdentifier turns the row's resource name into a string id, so rows can name the
            // expected season as text.
            int name = app.getResources().getIdentifier(season[4], "string", app.getPackageName());
            assertTrue(text(calculator, R.id.SeasonText).startsWith(": " + app.getString(name) + " ("));
            assertEquals(": " + season[5] + "%", text(calculator, R.id.CurrentEthanolRealContentHeaderValue));
            // The content chosen for the season is also saved to prefs.
            assertEquals(season[5], _Functions.ReadStringPrefs(app, "current_season_ethanol_ethanol_content"));
            if (season.length > 6) {
                assertEquals(": " + app.getString(name) + " (" + app.getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(season[6])) + " "
                        + app.getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(season[7])) + ")", text(calculator, R.id.SeasonText));
            }
        }
    }

    @Test
    public void hpfpServiceDistanceFollowsTheCurrentMix() {
        setUpApp();
        // Pairs of current mix and expected service distance; only these sample mixes are checked,
        // not the boundaries between them.
        int[][] distances = {{5, 50000}, {30, 30000}, {50, 20000}, {70, 15000}, {85, 10000}};
        for (int[] distance : distances) {
            _Functions.WriteStringPrefs(app, "car_current_ethanol_mix", String.valueOf(distance[0]));
            // Each start recomputes the static nHPFPServiceDistance from the current mix pref.
            start(FuelCalculator.class);
            assertEquals(distance[1], _Functions.GlobalVars.nHPFPServiceDistance);
        }
    }

    @Test
    public void firstLaunchWarnsAboutTheHpfpAndACountryWithoutEthanol() {
        setUpApp();
        _Functions.WriteBooleanPrefs(app, "first_launch_hpfp_msg_shown", false);
        // The country's name must then appear, in its own language, in the first warning.
        Locale.setDefault(Locale.JAPAN);
        start(FuelCalculator.class);

        List<String> messages = dialogTexts();
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).contains(Locale.JAPAN.getDisplayCountry(Locale.JAPAN)));
        assertTrue(messages.get(1).contains("Ethanol"));
        assertTrue(_Functions.ReadBooleanPrefs(app, "first_launch_hpfp_msg_shown"));

        int shown = ShadowDialog.getShownDialogs().size();
        start(FuelCalculator.class);
        // A second start adds just one dialog, so the two first-launch warnings are not both shown
        // again once the flag is set.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lockedAppKeepsTheFullEditionPartsHidden() {
        setUpApp();
        // Buttons, the HPFP service reminder and the fill record belong to the full edition.
        _Functions.WriteBooleanPrefs(app, "use_buttons_instead_of_sliders", true);
        _Functions.WriteBooleanPrefs(app, "hpfp_service_alert_enabled", true);
        _Functions.WriteStringPrefs(app, "hpfp_last_serviced_distance", "1000");
        _Functions.WriteStringPrefs(app, "odometer_distance_after_filled", "90000");
        FuelCalculator calculator = start(FuelCalculator.class);

        assertEquals(View.VISIBLE, calculator.findViewById(R.id.ActualFuelLevelSliderRow).getVisibility());
        assertEquals(View.GONE, calculator.findViewById(R.id.ActualFuelLevelButtonRow).getVisibility());
        assertEquals(View.GONE, calculator.findViewById(R.id.fuel_fill_ready_button).getVisibility());
        assertEquals(View.GONE, calculator.findViewById(R.id.CurrentEthanolRealMixSlider).getVisibility());
        // Although the HPFP alert is enabled and the odometer is far past the last service, no
        // dialog opens while locked.
        assertEquals(java.util.Collections.emptyList(), dialogTexts());

        // The PopupMenu only supplies an empty Menu; onCreateOptionsMenu is called on it directly
        // to fill it and set item visibility.
        Menu menu = new PopupMenu(calculator, calculator.findViewById(R.id.VehicleText)).getMenu();
        calculator.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_exec_backup_config).isVisible());
        assertFalse(menu.findItem(R.id.menu_show_csv_logs).isVisible());
        assertFalse(menu.findItem(R.id.menu_share_csv_logs).isVisible());
        assertTrue(menu.findItem(R.id.menu_unlock_full_version).isVisible());
    }
}
