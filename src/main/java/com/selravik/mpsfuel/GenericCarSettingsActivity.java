/*
 * Lets the user edit a generic vehicle's settings: name, tank capacity, fuel measure unit and
 * distance unit. Each value is loaded from string preferences through _Functions and written back
 * when it changes. The text fields save when they lose focus, after checking their input and
 * putting in a default if the input is rejected. The spinners save the selected index at once, and
 * the fuel unit spinner also sets the shared _Functions.GlobalVars unit name and coefficient. The
 * OK button, the home arrow and Back each clear both fields' focus before calling
 * customReturnFromActivity, so the last edit is stored before the screen is left.
 */
package com.selravik.mpsfuel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class GenericCarSettingsActivity extends AppCompatActivity {

    /**
     * Reference set in onCreate; the OK button passes it to customReturnFromActivity.
     */
    private AppCompatActivity mActivity;
    /**
     * Labels from resource arrays. The spinners store the chosen position as a string preference,
     * and that position indexes into these arrays when it is read back.
     */
    String[] fuel_measure_unit;
    String[] distance_units;
    EditText vehicle_name;
    EditText tank_capacity;
    /**
     * Read from the "firstlaunch" intent extra, false when the extra is absent, and passed
     * unchanged to every customReturnFromActivity call in this class.
     */
    Boolean firstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_car_settings);

        mActivity = GenericCarSettingsActivity.this;

        firstLaunch = getIntent().getBooleanExtra("firstlaunch", false);

        final AppCompatActivity activity = this;
        _Functions.ShowCustomToast(this,activity, getResources().getString(R.string.select_your_vehicle_msg));

        // Seeds the vehicle selection with "0" when no value is stored, so later reads of this key
        // find a numeric string.
        if (_Functions.ReadStringPrefs(this, "selected_vehicle_value") == null) {
            _Functions.WriteStringPrefs(this, "selected_vehicle_value", "0");
        }

        ActionBar actionBar = getSupportActionBar();
        // The up arrow handled in onOptionsItemSelected needs an action bar; without one the
        // screen fails at once with AssertionError.
        if (actionBar == null) {
            throw new AssertionError();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A missing banner defaults to "generic" and is also stored, so later reads of the key
        // return the same value.
        String cLogo = _Functions.ReadStringPrefs(this, "selected_vehicle_banner");
        if (cLogo == null){
            cLogo = "generic";
            _Functions.WriteStringPrefs(this, "selected_vehicle_banner", cLogo);
        }
        ImageView logo = this.findViewById(R.id.app_logo_vehicle_settings);
        _Functions.SetAppLogo(cLogo,logo);

        vehicle_name = findViewById(R.id.vehicle_name_value);
        // The stored name is shown when present; otherwise the field keeps whatever the layout
        // gives it.
        if (_Functions.ReadStringPrefs(this, "vehicle_name") != null)
            vehicle_name.setText(_Functions.ReadStringPrefs(this, "vehicle_name"));

        vehicle_name.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                // Only an exactly empty field is rejected; a name made of spaces passes and is
                // stored as typed. A rejected name is replaced by the generic_text string, and
                // that text is then stored.
                if (!vehicle_name.getText().toString().equals("")) {
                    _Functions.WriteStringPrefs(activity, "vehicle_name", vehicle_name.getText().toString());
                }
                else{
                    _Functions.ShowCustomToast(this, activity,  getString(R.string.invalid_vehicle_name_msg));
                    vehicle_name.setText(getString(R.string.generic_text));
                    _Functions.WriteStringPrefs(activity, "vehicle_name", vehicle_name.getText().toString());
                }
            }
        });


        fuel_measure_unit = getResources().getStringArray(R.array.fuel_measure_units);

        Spinner fuel_measure_unit_spinner = findViewById(R.id.select_fuel_measure_unit_spinner);
        ArrayAdapter fuel_measure_unit_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fuel_measure_unit);
        fuel_measure_unit_spinner.setAdapter(fuel_measure_unit_adapter);

        String fuel_measure_unit_value = _Functions.ReadStringPrefs(this, "measure_unit_value");
        // The stored index selects the initial entry. It must be a numeric string, since
        // Integer.parseInt throws NumberFormatException otherwise.
        if (fuel_measure_unit_value != null) {
            fuel_measure_unit_spinner.setSelection(Integer.parseInt(fuel_measure_unit_value));
        }

        fuel_measure_unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the spinner's current position, which is the same value as the position
                // argument.
                int index = parent.getSelectedItemPosition();

                _Functions.WriteStringPrefs(activity, "measure_unit_value", String.valueOf(index));

                _Functions.GlobalVars.cFuelMeasureUnitValue = String.valueOf(index);

                // Index 0 selects liters with coefficient 1.0, and every other index selects
                // gallons with coefficient 3.78541. For example, index 1 sets cFuelMeasureUnitName
                // to the gallons_text string and nFuelCoef to 3.78541.
                if (_Functions.GlobalVars.cFuelMeasureUnitValue.equals("0")){
                    _Functions.GlobalVars.cFuelMeasureUnitName = getString(R.string.liters_text);
                    _Functions.GlobalVars.nFuelCoef = 1.0;
                }
                else {
                    _Functions.GlobalVars.cFuelMeasureUnitName = getString(R.string.gallons_text);
                    _Functions.GlobalVars.nFuelCoef = 3.78541;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tank_capacity = findViewById(R.id.tank_capacity_value);

        // The stored capacity is shown when present; otherwise the field keeps its layout text
        // until the user edits it.
        if (_Functions.ReadStringPrefs(this, "car_fuel_capacity") != null)
            tank_capacity.setText(_Functions.ReadStringPrefs(this, "car_fuel_capacity"));


        // Capacities that are empty, not a whole number of up to nine digits, or not positive fall back to 50
        tank_capacity.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                    // The pattern admits only 1 to 9 digits, so the largest value, 999999999, fits
                    // in an int and parseInt cannot overflow. Input such as "-5", "12.5" or ""
                    // fails the pattern, while "0" passes it and is caught by the positive check
                    // below.
                    if (tank_capacity.getText().toString().matches("[0-9]{1,9}")) {
                        if (Integer.parseInt(tank_capacity.getText().toString()) > 0) {
                            _Functions.SetVehicleTankCapacity(activity, Integer.parseInt(tank_capacity.getText().toString()));
                        }
                        else {
                            _Functions.ShowCustomToast(this, activity,  getString(R.string.invalid_tank_capacity_msg));
                            tank_capacity.setText("50");
                            // Parses the "50" just set, so the stored capacity matches the text
                            // shown.
                            _Functions.SetVehicleTankCapacity(activity, Integer.parseInt(tank_capacity.getText().toString()));
                        }
                    }
                    else {
                        _Functions.ShowCustomToast(this, activity,  getString(R.string.invalid_tank_capacity_msg));
                        tank_capacity.setText("50");
                        _Functions.SetVehicleTankCapacity(activity, Integer.parseInt(tank_capacity.getText().toString()));
                }
            }
        });


        distance_units = getResources().getStringArray(R.array.distance_measure_units);

        Spinner distance_units_spinner = findViewById(R.id.select_distance_spinner);
        ArrayAdapter distance_units_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, distance_units);
        distance_units_spinner.setAdapter(distance_units_adapter);

        String distance_units_value = _Functions.ReadStringPrefs(this, "distance_unit_value");
        if (distance_units_value != null) {
            distance_units_spinner.setSelection(Integer.parseInt(distance_units_value));
        }

        distance_units_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = parent.getSelectedItemPosition();

                // Only the index is stored here; unlike the fuel unit spinner, no shared
                // GlobalVars fields change.
                _Functions.WriteStringPrefs(activity, "distance_unit_value", String.valueOf(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ImageButton okButton = findViewById(R.id.button_return_car_settings);
        okButton.setOnClickListener(v -> {
            // Any exception from returning is printed and not rethrown, so the click handler
            // itself does not propagate it.
            try {
                // Clearing the focus stores what the fields show, through their focus listeners.
                vehicle_name.clearFocus();
                tank_capacity.clearFocus();
                _Functions.customReturnFromActivity(mActivity, activity, firstLaunch, _Functions.ACTIVITYCODE.GENERICCARSETTINGS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow clears focus so the focus listeners save both fields, as the OK button
        // does, before returning. The item is still passed to the superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                vehicle_name.clearFocus();
                tank_capacity.clearFocus();
                _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.GENERICCARSETTINGS);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back returns through customReturnFromActivity, as the OK and home buttons do.
        vehicle_name.clearFocus();
        // Clearing both fields first runs their focus listeners, which validate and store the
        // values; super.onBackPressed is not called.
        tank_capacity.clearFocus();
        _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.GENERICCARSETTINGS);
    }

}
