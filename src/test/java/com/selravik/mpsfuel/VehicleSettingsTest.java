package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;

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
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void genericVehicleNameAndCapacityReachTheMainScreen() {
        FuelCalculator calc = mainScreen();
        Activity car = open(calc, R.id.menu_car_settings);
        type(car, R.id.vehicle_name_value, "Van");
        type(car, R.id.tank_capacity_value, "70");
        click(car, R.id.button_return_car_settings);
        back(calc, car);
        assertEquals(": Van", text(calc, R.id.VehicleText));
        assertEquals(": 70 Litres", text(calc, R.id.Tank_capacityText));
    }

    @Test
    public void emptyNameAndEmptyOrNonPositiveCapacityAreMended() {
        setUpApp();
        Activity car = start(GenericCarSettingsActivity.class);
        type(car, R.id.vehicle_name_value, "");
        assertEquals("Generic vehicle", text(car, R.id.vehicle_name_value));
        assertEquals("Generic vehicle", pref("vehicle_name"));
        for (String capacity : new String[]{"", "0"}) {
            type(car, R.id.tank_capacity_value, "40");
            type(car, R.id.tank_capacity_value, capacity);
            assertEquals("50", text(car, R.id.tank_capacity_value));
            assertEquals("50", pref("car_fuel_capacity"));
        }
    }

    @Test
    public void mpsGenerationSetsNameAndTankLitresOnTheMainScreen() {
        FuelCalculator calc = mainScreen();
        Activity mps = open(calc, R.id.menu_mps_car_settings);
        ((Spinner) mps.findViewById(R.id.select_vehicle_generation_spinner)).setSelection(3);
        idle();
        assertEquals(View.VISIBLE, mps.findViewById(R.id.TableRowCx7).getVisibility());
        String litres = calc.getResources().getStringArray(R.array.tank_capacity_liters)[3];
        assertEquals(litres, pref("car_fuel_capacity"));
        click(mps, R.id.button_return_car_settings);
        back(calc, mps);
        assertEquals(": " + calc.getResources().getStringArray(R.array.mps_type)[3], text(calc, R.id.VehicleText));
        assertEquals(": " + litres + " Litres", text(calc, R.id.Tank_capacityText));
    }
}
