/*
 * Tests the fill-completed screen, RealFuelFilledActivity. It opens with the tank level and the
 * poured amounts as extras and checks an odometer reading when that field loses focus. On submit
 * it appends a record to FuelHistory.csv, updates the car's current mix and shows a summary
 * dialog. Setup starts the main screen offline so units and season contents are set, then rewrites
 * the log to hold only its header; the static helpers take an AppTestBase so other tests can reuse
 * them.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FuelFillTest extends AppTestBase {
    static final String HEADER = "Date;Time;Unit;Gas;Ethanol;Mix;Target;DistUnit;Odometer;Distance;Consumption";

    /** A set-up app whose main screen has run offline (it sets the units and season contents). */
    static FuelCalculator startCalculatorOffline(AppTestBase t) {
        t.setUpApp();
        // A null active network makes the main screen start without a connection.
        shadowOf(t.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return t.start(FuelCalculator.class);
    }

    /** FileProvider caches its roots statically, past a test's data dir: attaching it as Android does renews them. */
    static void renewFileProvider(AppTestBase t) {
        // The authority must match the one the app declares, or no provider is resolved.
        Robolectric.buildContentProvider(FileProvider.class).create(t.app.getPackageManager()
                .resolveContentProvider("com.selravik.ethanolmixerpro.fileprovider", PackageManager.GET_META_DATA));
    }

    static File writeLog(AppTestBase t, String... lines) throws Exception {
        File log = new File(t.app.getFilesDir(), "FuelHistory.csv");
        // Each line is written followed by a line separator.
        Files.write(log.toPath(), Arrays.asList(lines));
        return log;
    }

    @Before
    public void setUp() throws Exception {
        startCalculatorOffline(this);
        writeLog(this, HEADER);
    }

    private Activity open(String tankLevel) {
        return start(new Intent(app, RealFuelFilledActivity.class).putExtra("tank_level", tankLevel)
                .putExtra("gas_filled", "30.0").putExtra("eth_filled", "10.0"));
    }

    /** Types an odometer reading, leaves the field; true when the submit button shows. */
    private static boolean odometer(Activity a, String value) {
        EditText odo = a.findViewById(R.id.DistanceValue);
        odo.setText(value);
        // The reading is checked when focus leaves the field, so the listener is called as if the
        // field had lost focus.
        odo.getOnFocusChangeListener().onFocusChange(odo, false);
        return a.findViewById(R.id.fuel_fill_completed_button).getVisibility() == View.VISIBLE;
    }

    private String submit(Activity a) throws Exception {
        a.findViewById(R.id.fuel_fill_completed_button).performClick();
        idle();
        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "FuelHistory.csv").toPath());
        // The last line of the log is the record just appended.
        return lines.get(lines.size() - 1);
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void fillIsLoggedAsTypedAndTheWholeTanksMixBecomesTheCurrentMix() throws Exception {
        // 60 l tank, 18 l at E12, E8 petrol and E83, target E35, in gallons.
        String[][] prefs = {{"measure_unit_value", "1"}, {"car_fuel_capacity", "60"}, {"actual_fuel_level_value", "18"},
                {"car_current_ethanol_mix", "12"}, {"car_target_ethanol_mix", "35"}};
        writePrefs(prefs, "8", "83");
        FuelCalculator calc = start(FuelCalculator.class);
        assertEquals("5.64 Gallons", ((TextView) calc.findViewById(R.id.GasAddValue)).getText().toString());
        assertEquals("5.45 Gallons", ((TextView) calc.findViewById(R.id.EthanolAddValue)).getText().toString());

        // Pouring what the main screen proposed: 21.36 l + 20.64 l.
        Activity fill = start(new Intent(app, RealFuelFilledActivity.class).putExtra("tank_level", "18")
                .putExtra("gas_filled", "5.64").putExtra("eth_filled", "5.45"));
        // The first reading only needs to be a number; no earlier record limits it.
        assertTrue(odometer(fill, "1000"));
        // Fields 2 to 10 hold the unit, gas, ethanol, current mix, target mix, distance unit,
        // odometer, distance and consumption; on a first fill the distance is the odometer reading
        // itself and the consumption is 0.
        String[] record = submit(fill).split(";");
        assertEquals(11, record.length);
        assertArrayEquals(new String[]{"Gallons", "5.64", "5.45", "12", "35", "Kilometres", "1000", "1000", "0"},
                Arrays.copyOfRange(record, 2, 11));
        // 18 l at E12 gives 2.16 l, 21.36 l at E8 gives 1.71 l and 20.64 l at E83 gives 17.13 l,
        // so 21.0 l of ethanol in 60 l is E35.
        assertEquals("35", _Functions.ReadStringPrefs(app, "car_current_ethanol_mix"));
        assertEquals(app.getString(R.string.perfect_text), dialogText(R.id.CustomDialogBox_Header));
    }

    @Test
    public void secondFillRefusesALowerOdometerAndLogsTheConsumption() throws Exception {
        Activity first = open("10");
        odometer(first, "1000");
        submit(first);

        Activity second = open("10");
        assertEquals("1000", ((EditText) second.findViewById(R.id.DistanceValue)).getText().toString());
        // An equal reading is refused like a lower one, so the odometer must strictly increase.
        for (String notHigher : new String[]{"900", "1000"}) {
            ShadowToast.reset();
            assertFalse(odometer(second, notHigher));
            assertEquals(app.getString(R.string.last_input_distance_cant_be_lower_that_one_from_database_msg),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText().toString());
        }
        assertTrue(odometer(second, "1500"));
        // Full tank after the first fill, 10 left on arrival: 40 burned over 500 km.
        String[] record = submit(second).split(";");
        // Distance is 1500 - 1000 = 500 km, and 40 l over 500 km is 8 l per 100 km.
        assertEquals("500", record[9]);
        assertEquals("8", record[10]);
        // 15 l at E5, then E20 (15 l at E5 + 30 l at E5 + 10 l at E85), then E24 (15 l at E20 + the same).
        assertEquals("Warning", dialogText(R.id.CustomDialogBox_Header));
        assertEquals("24", _Functions.ReadStringPrefs(app, "car_current_ethanol_mix"));
        String summary = dialogText(R.id.CustomDialogBox_MessageContent);
        assertTrue(summary, summary.contains("E24") && summary.contains("You burned 40.0 Litres") && summary.contains("You drove 500 Kilometres")
                && summary.contains("Average consumption: 8.0 Litres per 100 Kilometres"));
    }

    @Test
    public void withoutTheFillAmountsTheScreenClosesAndOpensTheMainScreen() {
        shadowOf(app).clearNextStartedActivities();
        // Started with no extras at all.
        Activity fill = start(RealFuelFilledActivity.class);
        assertTrue(fill.isFinishing());
        assertEquals(FuelCalculator.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadableLastRecordStillLetsTheFillComplete() throws Exception {
        // The last record's quote is never closed, so the log's reader fails on it.
        writeLog(this, HEADER, "\"2026-01-01;10:00:00;Litres;30.0;10.0;5;30;Kilometres;1000;1000;0");
        Activity fill = open("10");
        assertTrue(odometer(fill, "1500"));
        // Field 8 holds the odometer reading.
        assertEquals("1500", submit(fill).split(";")[8]);
        assertTrue(dialogText(R.id.CustomDialogBox_MessageContent).endsWith(app.getString(R.string.thanks_for_using_apk_msg)));
    }
}
