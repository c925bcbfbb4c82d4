/*
 * Drives the generic and MPS vehicle settings screens and checks what they store and what the main
 * screen shows on return. Fields are filled in two ways. type() calls the focus listener by hand
 * to act as leaving the field, which is when the screen saves. typeAndStay() keeps the focus, so
 * the value must be picked up by OK, Back or up instead.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class VehicleSettingsTest extends ScreenTestBase {

    /** Types into a field and leaves it, which is when the screen saves it. */
    private static void type(Activity a, int id, String value) {
        TextView field = a.findViewById(id);
        field.setText(value);
        // Calls the listener directly with hasFocus false; a field without a focus listener would
        // make this throw a NullPointerException.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** Types into a field that keeps the focus, as when OK, up or Back is tapped next. */
    private static void typeAndStay(Activity a, int id, String value) {
        TextView field = a.findViewById(id);
        field.requestFocus();
        field.setText(value);
    }

    private static void chooseMiles(Activity a) {
        ((Spinner) a.findViewById(R.id.select_distance_spinner)).setSelection(1);
        idle();
    }

    @Test
    public void genericVehicleNameAndCapacityReachTheMainScreen() {
        FuelCalculator calc = mainScreen();
        Activity car = open(calc, R.id.menu_car_settings);
        typeAndStay(car, R.id.vehicle_name_value, "Van");
        typeAndStay(car, R.id.tank_capacity_value, "70");
        chooseMiles(car);
        click(car, R.id.button_return_car_settings);
        back(calc, car);
        assertEquals(": Van", text(calc, R.id.VehicleText));
        assertEquals(": 70 Litres", text(calc, R.id.Tank_capacityText));
        assertEquals("Miles", _Functions.GlobalVars.cDistanceMeasureUnitName);
    }

    @Test
    public void backAndUpStoreWhatTheFieldsShowAndReturnToTheMainScreen() {
        FuelCalculator calc = mainScreen();
        Activity car = open(calc, R.id.menu_car_settings);
        typeAndStay(car, R.id.vehicle_name_value, "Van");
        car.onBackPressed();
        back(calc, car);
        // Back gives the same GENERICCARSETTINGS result code as OK, and the name typed but never
        // left still reaches the main screen.
        assertEquals(_Functions.ACTIVITYCODE.GENERICCARSETTINGS, shadowOf(car).getResultCode());
        assertEquals(": Van", text(calc, R.id.VehicleText));
        car = open(calc, R.id.menu_car_settings);
        typeAndStay(car, R.id.tank_capacity_value, "65");
        // android.R.id.home is the action bar's up button.
        shadowOf(car).clickMenuItem(android.R.id.home);
        back(calc, car);
        assertEquals(": 65 Litres", text(calc, R.id.Tank_capacityText));
    }

    @Test
    public void emptyNameAndEmptyNonPositiveOrTooLongCapacityAreMended() {
        setUpApp();
        Activity car = start(GenericCarSettingsActivity.class);
        type(car, R.id.vehicle_name_value, "");
        assertEquals("Generic vehicle", text(car, R.id.vehicle_name_value));
        assertEquals("Generic vehicle", pref("vehicle_name"));
        for (String capacity : new String[]{"", "0", "12345678901"}) {
            // Each bad value follows a valid 40, so a reset to 50 shows a change made by the
            // screen, not a value left from before. The three bad values are empty, zero, and an
            // 11-digit number above Integer.MAX_VALUE (2147483647).
            type(car, R.id.tank_capacity_value, "40");
            type(car, R.id.tank_capacity_value, capacity);
            assertEquals("50", text(car, R.id.tank_capacity_value));
            assertEquals("50", pref("car_fuel_capacity"));
        }
    }

    @Test
    public void mpsGenerationSetsNameTankLitresAndBannerOnTheMainScreenAndKeepsThem() {
        FuelCalculator calc = mainScreen();
        Activity mps = open(calc, R.id.menu_mps_car_settings);
        Spinner generation = mps.findViewById(R.id.select_vehicle_generation_spinner);
        // Index 3 shows the TableRowCx7 row, whose select_cx7 is clicked before switching to index
        // 2. Index 2's name and litres are then read from mps_type and tank_capacity_liters at
        // that same index.
        generation.setSelection(3);
        idle();
        assertEquals(View.VISIBLE, mps.findViewById(R.id.TableRowCx7).getVisibility());
        click(mps, R.id.select_cx7);
        generation.setSelection(2);
        idle();
        // Choosing a generation also stores the banner, mps, and the generation's tank size before
        // the screen is left.
        assertEquals("mps", pref("selected_vehicle_banner"));
        String litres = calc.getResources().getStringArray(R.array.tank_capacity_liters)[2];
        assertEquals(litres, pref("car_fuel_capacity"));
        chooseMiles(mps);
        click(mps, R.id.button_return_car_settings);
        back(calc, mps);
        String name = ": " + calc.getResources().getStringArray(R.array.mps_type)[2];
        assertEquals(name, text(calc, R.id.VehicleText));
        assertEquals(": " + litres + " Litres", text(calc, R.id.Tank_capacityText));
        assertEquals("Miles", _Functions.GlobalVars.cDistanceMeasureUnitName);
        // The next start shows the same vehicle.
        assertEquals(name, text(start(FuelCalculator.class), R.id.VehicleText));
    }
}
