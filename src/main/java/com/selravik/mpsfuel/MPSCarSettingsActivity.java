/*
 * Settings screen for MPS vehicles. A banner logo is chosen by tapping one of three images, each
 * stored as "selected_vehicle_banner" and shown at once. A generation is picked from a spinner,
 * whose index selects the stored vehicle name from mps_type and the tank capacity from the
 * parallel tank_capacity_liters array. A distance unit is picked from a second spinner. Generation
 * index 3 shows the CX-7 logo row, and moving from it to an earlier index restores the "mps" logo.
 * OK, the home arrow and Back all call customReturnFromActivity with the MPSCARSETTINGS code.
 */
package com.selravik.mpsfuel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class MPSCarSettingsActivity extends AppCompatActivity {

    /**
     * Reference set in onCreate; the OK button passes it to customReturnFromActivity.
     */
    private AppCompatActivity mActivity;
    String[] mps_type;
    String[] distance_units;
    /**
     * Parallel to mps_type: the same spinner index picks both entries, so every entry must be an
     * integer string and this array needs at least as many entries as mps_type.
     */
    String[] tank_capacity_liters;
    /**
     * Read from the "firstlaunch" intent extra, false when absent, and passed to each
     * customReturnFromActivity call.
     */
    Boolean firstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mps_car_settings);

        mActivity = MPSCarSettingsActivity.this;

        firstLaunch = getIntent().getBooleanExtra("firstlaunch", false);

        final AppCompatActivity activity = this;
        _Functions.ShowCustomToast(this,activity, getResources().getString(R.string.select_your_vehicle_msg));

        // Must run before the spinner setup. The spinner's selection and its listener parse the
        // value, and Integer.parseInt(null) throws NumberFormatException.
        if (_Functions.ReadStringPrefs(this, "selected_vehicle_value") == null) {
            _Functions.WriteStringPrefs(this, "selected_vehicle_value", "0");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new AssertionError();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A missing banner defaults to "mps" and is stored so later reads agree.
        String cLogo = _Functions.ReadStringPrefs(this, "selected_vehicle_banner");
        if (cLogo == null){
            cLogo = "mps";
            _Functions.WriteStringPrefs(this, "selected_vehicle_banner", cLogo);
        }
        ImageView logo = this.findViewById(R.id.app_logo_vehicle_settings);
        _Functions.SetAppLogo(cLogo,logo);

        ImageView mps = this.findViewById(R.id.select_mps);
        // Each logo tap stores its banner name and updates the shown logo at once, without waiting
        // for OK.
        mps.setOnClickListener(view -> {
            _Functions.WriteStringPrefs(activity, "selected_vehicle_banner", "mps");
            _Functions.SetAppLogo("mps", logo);
        });


        ImageView mazdaspeed = this.findViewById(R.id.select_mazdaspeed);
        mazdaspeed.setOnClickListener(view -> {
            _Functions.WriteStringPrefs(activity, "selected_vehicle_banner", "mazdaspeed");
            _Functions.SetAppLogo("mazdaspeed", logo);
        });


        // The listener below captures this row; its visibility is set only when a generation is
        // selected.
        TableRow trcx7 = this.findViewById(R.id.TableRowCx7);

        ImageView cx7 = this.findViewById(R.id.select_cx7);
        cx7.setOnClickListener(view -> {
            _Functions.WriteStringPrefs(activity, "selected_vehicle_banner", "cx7");
            _Functions.SetAppLogo("cx7", logo);
        });


        mps_type = getResources().getStringArray(R.array.mps_type);
        tank_capacity_liters = getResources().getStringArray(R.array.tank_capacity_liters);

        Spinner mps_type_spinner = findViewById(R.id.select_vehicle_generation_spinner);

        // Initializing an ArrayAdapter
        ArrayAdapter mps_type_adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, mps_type);
        mps_type_spinner.setAdapter(mps_type_adapter);

        String mps_type_value = _Functions.ReadStringPrefs(this, "selected_vehicle_value");
        if (mps_type_value != null) {
            // Restores the stored generation. Because the value was seeded above, this parse
            // always receives a string.
            mps_type_spinner.setSelection(Integer.parseInt(mps_type_value));
        }

        mps_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = parent.getSelectedItemPosition();

                // The old value must be read before it is overwritten on the next line, so the
                // check below can see it. For example, if "3" is stored and the user picks index
                // 1, previousGeneration is 3 and the logo is reset to "mps".
                int previousGeneration = Integer.parseInt(_Functions.ReadStringPrefs(activity, "selected_vehicle_value"));
                _Functions.WriteStringPrefs(activity, "selected_vehicle_value", String.valueOf(index));
                // Every selection overwrites the vehicle name with that generation's label.
                _Functions.WriteStringPrefs(activity, "vehicle_name", mps_type[index]);

                // The capacity comes from the same index; for example, index 2 stores
                // tank_capacity_liters[2] parsed as an int.
                _Functions.SetVehicleTankCapacity(activity, Integer.parseInt(tank_capacity_liters[index]));

                // The CX-7 logo row is only offered for the fourth generation entry
                if (index == 3) {
                    trcx7.setVisibility(View.VISIBLE);
                }
                else {
                    trcx7.setVisibility(View.GONE);
                }

                // Moving from position 3 to an earlier one shows and stores the "mps" logo again.
                if ((index < 3) && (previousGeneration == 3)){
                    _Functions.WriteStringPrefs(activity, "selected_vehicle_banner", "mps");
                    _Functions.SetAppLogo("mps", logo);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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

                // Only the index is stored; no shared GlobalVars fields change here.
                _Functions.WriteStringPrefs(activity, "distance_unit_value", String.valueOf(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ImageButton okButton = findViewById(R.id.button_return_car_settings);
        okButton.setOnClickListener(v -> {
            try {
                // Unlike the generic screen, this screen has no text fields whose focus needs
                // clearing first. Exceptions are printed and not rethrown.
                _Functions.customReturnFromActivity(mActivity,activity, firstLaunch, _Functions.ACTIVITYCODE.MPSCARSETTINGS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow returns the same way as OK, and the item is then passed to the
                // superclass.
                _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.MPSCARSETTINGS);
                break;
            }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back returns through customReturnFromActivity without calling super.onBackPressed.
        _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.MPSCARSETTINGS);

    }
}
