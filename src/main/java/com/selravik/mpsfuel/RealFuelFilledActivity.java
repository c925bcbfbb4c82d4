package com.selravik.mpsfuel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;
import com.selravik.mpsfuel.tools.CsvHandler;
import com.opencsv.exceptions.CsvException;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RealFuelFilledActivity extends AppCompatActivity {
    String[] cCsvData = {""};
    private static final String TAG = "com.example.ethanolmixerpro -> " + RealFuelFilledActivity.class.getSimpleName();
    String cLastODO, csvFuelHistoryFile;
    Button oFuelFilledCompleted;
    EditText oGasReallyFilled, oEthanolReallyFilled, oODO;
    TextView E5Name, E5Name2, E5FilledValue, E85Name, E85Name2, E85FilledValue;
    Double tank_level, gas_filled, eth_filled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_filled_final);

        // get file output
        csvFuelHistoryFile = _Functions.getFileLog(this);
        _Functions.GlobalVars.cLocale = Locale.getDefault().getLanguage().toLowerCase();

        /*
          Read shared preference
        */
        if (_Functions.GlobalVars.bUnlockedFullVersion) {
            // Without the full version the auto-save flag is not read and keeps its current global
            // value.
            _Functions.GlobalVars.bAutoSaveToCloudAfterFuelFill = _Functions.ReadBooleanPrefs(this,
                    "sync_data_to_cloud_automatically_after_fuel_fill");
        }

        // Split string retrieved from IO
        try {
            cCsvData = CsvHandler.GetLastRecordFromCSV(csvFuelHistoryFile).split(";");
        } catch (CsvException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        // cCsvData keeps its initial array {""} when reading throws, and splitting an empty
        // string also gives a single element. So length > 1 marks a parsed record, with fields 3
        // and 4 as gas and ethanol and field 8 as the odometer.
        if (BuildConfig.DEBUG && cCsvData.length > 1) {
            Log.d(TAG, "CSV Data length: " + cCsvData.length);
            Log.d(TAG, "CSV last Date at pump: " + cCsvData[1]);
            Log.d(TAG, "CSV last Gas filled: " + cCsvData[3]);
            Log.d(TAG, "CSV last Ethanol filled: " + cCsvData[4]);
        }
        Intent intent = getIntent();
        if((intent.getStringExtra("tank_level") != null)
                && (intent.getStringExtra("gas_filled") != null)
                && (intent.getStringExtra("eth_filled") != null) ) {
            // Set variables to values from intent
            tank_level = Double.valueOf(intent.getStringExtra("tank_level"));
            gas_filled = Double.valueOf(intent.getStringExtra("gas_filled"));
            eth_filled = Double.valueOf(intent.getStringExtra("eth_filled"));
        } else {
            // Handle the error
            Log.e(TAG, "Error, getStringExtra arrives null here");
            finish();
            startActivity(new Intent(this, FuelCalculator.class));
            return;
        }
        Log.i(TAG, "User reports tank Level: " + tank_level);
        // Limit the tank level based on tank fuel capacity
        if ((tank_level+gas_filled+eth_filled) > _Functions.GlobalVars.nVehicleTankCapacityLiters) {
            tank_level = _Functions.GlobalVars.nVehicleTankCapacityLiters-gas_filled-eth_filled;
        }
        Log.i(TAG, "Real tank Level: " + tank_level);

        E5Name = findViewById(R.id.GasReallyFilledText);
        E5Name2 = findViewById(R.id.GasName);
        E85Name = findViewById(R.id.EthanolReallyFilledText);
        E85Name2 = findViewById(R.id.EthanolName);
        E5FilledValue   = findViewById(R.id.GasFilledValue);
        E85FilledValue  = findViewById(R.id.EthanolFilledValue);

        // Any exception here, such as a null alias, is only logged, and the labels keep their
        // layout text.
        try {
            if (_Functions.GlobalVars.GasAlias.length() > 14) {
                E5Name.setText(_Functions.GlobalVars.GasAlias.substring(0, 14));
                E5Name2.setText(_Functions.GlobalVars.GasAlias.substring(0, 14));
            } else {
                E5Name.setText(_Functions.GlobalVars.GasAlias);
                E5Name2.setText(_Functions.GlobalVars.GasAlias);
            }
            if (_Functions.GlobalVars.EthanolAlias.length() > 14) {
                E85Name.setText(_Functions.GlobalVars.EthanolAlias.substring(0, 14));
                E85Name2.setText(_Functions.GlobalVars.EthanolAlias.substring(0,14));
            } else {
                E85Name.setText(_Functions.GlobalVars.EthanolAlias);
                E85Name2.setText(_Functions.GlobalVars.EthanolAlias);
            }

            // Numbers are formatted for the device locale, so 30.5 may appear as "30,5".
            String cGasFilledLabel      = NumberFormat.getNumberInstance(Locale.getDefault()).format(gas_filled) + " " + _Functions.GlobalVars.cFuelMeasureUnitName;
            String cEthanolFilledLabel  = NumberFormat.getNumberInstance(Locale.getDefault()).format(eth_filled) + " " + _Functions.GlobalVars.cFuelMeasureUnitName;

            E5FilledValue.setText(cGasFilledLabel);
            E85FilledValue.setText(cEthanolFilledLabel);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        oGasReallyFilled = findViewById(R.id.GasReallyFilledValue);
        // Fields start from the planned quantities, and ValidateForm restores these values when a
        // negative amount is entered.
        oGasReallyFilled.setText(String.valueOf(gas_filled));
        oGasReallyFilled.setOnFocusChangeListener((v, hasFocus) -> {
            if (false == hasFocus) {
                ValidateForm("oGasReallyFilled");
            }
        });
        oEthanolReallyFilled = findViewById(R.id.EthanolReallyFilledValue);
        oEthanolReallyFilled.setText(String.valueOf(eth_filled));
        oEthanolReallyFilled.setOnFocusChangeListener((v, hasFocus) -> {
            if (false == hasFocus) {
                ValidateForm("oEthanolReallyFilled");
            }
        });
        oODO = findViewById(R.id.DistanceValue);

        // Read last odometer distance input from preferences and fill the input
        cLastODO = _Functions.ReadStringPrefs(this,"odometer_distance_after_filled");
        // The odometer is prefilled from the saved preference first, then from field 8 of the last
        // record. With no parsed record, cLastODO becomes "0" and the field stays empty.
        if (null != cLastODO) {
            // Fill odometer input with last stored value
            oODO.setText(cLastODO);
        } else {
            if (cCsvData.length > 1) {
                if (null != cCsvData[8]) {
                    cLastODO = cCsvData[8];
                    // Fill odometer input with previous saved value
                    oODO.setText(cLastODO);
                }
            } else {
                cLastODO="0";
            }
        }
        // Check if already did fuel filled and sum previous cLastODO with distance since last fuel filled
        if (null != _Functions.ReadStringPrefs(this,"odo_distance_after_last_fuel_fill")) {
            // Distance since last fuel fill
            int KilometersAfterLastFuelFill = (int) (Double.parseDouble(_Functions.ReadStringPrefs(this,
                    "odo_distance_after_last_fuel_fill")) / 1000);
            // If the odometer input is empty use only the distance since last fill, otherwise sum
            int nOdoValue;
            if (oODO.getText().toString().equals("")) {
                nOdoValue = KilometersAfterLastFuelFill;
            } else {
                nOdoValue = Integer.parseInt(oODO.getText().toString()) + KilometersAfterLastFuelFill;
            }
            // cLastODO keeps its value from before this sum. When the field was filled from
            // cLastODO, the prefilled reading passes the greater-than check in ValidateForm only
            // if at least one whole unit was added. The stored distance is divided by 1000 and
            // truncated, so 12345.6 adds 12.
            oODO.setText(String.valueOf(nOdoValue));
        }
        // Validate odometer form input
        oODO.setOnFocusChangeListener((v, hasFocus) -> {
            if (false == hasFocus) {
                if (ValidateForm("oODO")) {
                    // close keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        oFuelFilledCompleted = findViewById(R.id.fuel_fill_completed_button);
        oFuelFilledCompleted.setVisibility(View.INVISIBLE);

        oFuelFilledCompleted.setOnClickListener(this::onClickFuelFilledCompleted);

    }

    /**
     * Only the "oODO" branch can set bCondition, so losing focus on the gas or ethanol field
     * always hides the submit button until the odometer field is validated again. All three fields
     * must be non-empty before any check runs.
     */
    private boolean ValidateForm(String v) {
        boolean bCondition;

        bCondition = false;
        if (false == oODO.getText().toString().isEmpty()
                && false == oGasReallyFilled.getText().toString().isEmpty()
                && false == oEthanolReallyFilled.getText().toString().isEmpty()) {
            if ((v.equals("oGasReallyFilled"))
                    && Double.parseDouble(oGasReallyFilled.getText().toString()) < 0) {
                String msg = String.format("Impossible to take only %s from tank !",
                    _Functions.GlobalVars.GasAlias);
                _Functions.ShowCustomToast(this, this,msg);
                oGasReallyFilled.setText(String.valueOf(gas_filled));
            }
            if ((v.equals("oEthanolReallyFilled"))
                    && Double.parseDouble(oEthanolReallyFilled.getText().toString()) < 0) {
                String msg = String.format(getString(R.string.impossible_to_take_from_tank_msg),
                _Functions.GlobalVars.EthanolAlias);
                _Functions.ShowCustomToast(this, this, msg);
                oEthanolReallyFilled.setText(String.valueOf(eth_filled));
            }
            if (v.equals("oODO")) {
                // Check if it's first time reading cLastODO and validate odometer distance
                if (null == cLastODO && cLastODO == "") {
                    bCondition = true;
                } else {
                    assert cLastODO != null;
                    if (Integer.parseInt(cLastODO) < Integer.parseInt(oODO.getText().toString())) {
                        bCondition = true;
                    } else {
                        /*
                        Show error message to user if it is trying to submit a new odometer value
                         lower than the previous input
                        */
                        _Functions.ShowCustomToast(this, this,
                                getString(R.string.last_input_distance_cant_be_lower_that_one_from_database_msg));
                    }
                }
            }
        }
        if (bCondition) {
            oFuelFilledCompleted.setVisibility(View.VISIBLE);
        } else {
            oFuelFilledCompleted.setVisibility(View.INVISIBLE);
        }

        return bCondition;
    }

    private void onClickFuelFilledCompleted(View v) {
        String  cMessage                        = "";
        String  cDialogShowType                 = "I";
        String  cDialogShowHeader               = getString(R.string.perfect_text);

        // GONE keeps the button from being tapped again after the record is written.
        v.setVisibility(View.GONE);

        // This must run before the arrival level and the HPFP baseline are read below, since it
        // can create both preferences.
        WritePrefsValuesAndSaveCSVData();

        /*
            If the HPFP service alert is enabled, check whether the service distance was reached.
        */
        if (_Functions.ReadBooleanPrefs(this, "hpfp_service_alert_enabled")) {
            // Check if need change/service HPFP
            if (_Functions.ReadStringPrefs(this, "hpfp_last_serviced_distance") != null &&
                    (Double.parseDouble(_Functions.ReadStringPrefs(this, "hpfp_last_serviced_distance")) > 0 ) &&
                    (Double.parseDouble(oODO.getText().toString()) >=
                    (Double.parseDouble(_Functions.ReadStringPrefs(this, "hpfp_last_serviced_distance")) + _Functions.GlobalVars.nHPFPServiceDistance))) {
                // Warns once the odometer reaches the last serviced distance plus
                // nHPFPServiceDistance. For example, with 100000 + 60000 the warning starts at
                // 160000. A baseline of 0 never triggers it.
                cMessage += "\n" + getString(R.string.please_remember_to_service_your_hpfp_msg) + " \n";
                cDialogShowType = "W";
                cDialogShowHeader = getString(R.string.warning_text);
            }
        }

        /*
           Calculate and set the current ethanol mix based on current on tank gasoline and ethanol.
        */
        String TargetMix        = _Functions.ReadStringPrefs(this, "car_target_ethanol_mix");
        String NewTargetMix     = GetRealTargetMixFromReallyFilledFuelQty();
        if (!TargetMix.equals(NewTargetMix)) {
            cMessage += "\n" + getString(R.string.warning_ethanol_changed_msg) + " \n";
            cMessage += getString(R.string.you_new_current_ethanol_mix_is_msg) + " " + getString(R.string.ethanol_symbol) + NewTargetMix + " \n";
            cMessage += getString(R.string.I_will_set_current_ethanol_mix_msg) + " " + getString(R.string.ethanol_symbol) + NewTargetMix + " \n\n";
            cDialogShowHeader = getString(R.string.warning_text);
        }
        // Store new current mix in preferences
        _Functions.WriteStringPrefs(this,"car_current_ethanol_mix", NewTargetMix);

        /*
            Prepare message to show to the user
        */
        if (!cCsvData[0].isEmpty()) {
            // This read must come before the arrival level is overwritten below. On the very first
            // fill WritePrefsValuesAndSaveCSVData has just stored tank_level here, so FuelBurned
            // equals the last fill.
            Double LastFuelLevelOnPumpArrival = 0d;
            if (_Functions.ReadStringPrefs(this, "last_fuel_qty_on_pump_arrival") != null)
                LastFuelLevelOnPumpArrival = Double.parseDouble(_Functions.ReadStringPrefs(this, "last_fuel_qty_on_pump_arrival"));
            // Fuel burned is the last record's gas plus ethanol, less the growth of the arrival
            // level since the previous fill. For example, a last fill of 30 + 10, an arrival level
            // of 15 now and 10 before gives 40 - 5 = 35.
            Double FuelBurned = (Double.parseDouble(cCsvData[3])
                    + Double.parseDouble(cCsvData[4]))
                    - (tank_level - LastFuelLevelOnPumpArrival);
            String tmpMsg = "\n" +
                    getString(R.string.toastfinal_you_burned_since);
            // Quote characters are stripped from the date field before it is shown.
            cMessage += String.format(tmpMsg, FuelBurned, _Functions.GlobalVars.cFuelMeasureUnitName, cCsvData[0].replace("\"", "")) + " \n";
            tmpMsg = getString(R.string.toastfinal_you_did_distance);
            cMessage += String.format(tmpMsg,
                    Integer.parseInt(String.valueOf(oODO.getText())) - Integer.parseInt(cLastODO),
                    _Functions.GlobalVars.cDistanceMeasureUnitName) + " \n";
            tmpMsg = getString(R.string.toastfinal_your_average_consumption);
            cMessage += String.format(tmpMsg,
                    String.format("%.1f",getFuelConsumption(FuelBurned)),
                    _Functions.GlobalVars.cFuelMeasureUnitName,(_Functions.GlobalVars.nFuelCoef * 100),
                    _Functions.GlobalVars.cDistanceMeasureUnitName) + " \n";
        }

        /*
            Store the tank level on pump arrival for the next fuel fill calculation.
        */
        _Functions.WriteStringPrefs(this, "last_fuel_qty_on_pump_arrival", String.valueOf(tank_level));

        /*
         Make backup of preferences and files to cloud, if enabled, once the new current mix and arrival level are stored
        */
        if (_Functions.GlobalVars.bAutoSaveToCloudAfterFuelFill) {
            if (_Functions.IsNetworkAvailable(this)) {
                new _Functions.BackupConfigToCloud(this).execute("");
            } else {
                _Functions.ShowCustomToast(this, this,
                    getString(R.string.no_network_available_to_make_backup_msg));
            }
        }

        cMessage += "\n" + getString(R.string.thanks_for_using_apk_msg);

        _Functions.ShowCustomDialogBox(this,
                cDialogShowType,
                cDialogShowHeader,
                cMessage,
                getString(R.string.goodbye_msg),
                true);
    }

    /**
     * Writes the fill preferences, then appends one ';'-separated record of 11 fields in the order
     * given below. Gas and ethanol are logged as typed, in the unit the record names, and commas
     * in numbers become dots.
     * Any exception while building the record is only logged.
     */
    private void WritePrefsValuesAndSaveCSVData() {
        String  cData = null;

        try {
            // Reset so the next session adds only the distance driven after this fill.
            _Functions.WriteStringPrefs(this,"odo_distance_after_last_fuel_fill", "0");
            _Functions.WriteStringPrefs(this,"last_date_fuel_filled",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
            _Functions.WriteStringPrefs(this,"last_time_fuel_filled",
                    new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
            _Functions.WriteStringPrefs(this,"last_gas_fuel_filled", oGasReallyFilled.getText().toString());
            _Functions.WriteStringPrefs(this,"last_ethanol_fuel_filled", oEthanolReallyFilled.getText().toString());
            _Functions.WriteStringPrefs(this, "odometer_distance_after_filled", oODO.getText().toString());
            // Check if need to reset hpfp last service distance
            if (_Functions.ReadStringPrefs(this,"hpfp_last_serviced_distance") != null &&
                    _Functions.ReadStringPrefs(this,"hpfp_last_serviced_distance").equals("0")) {
                // A stored "0" means there is no baseline yet, so the odometer of this fill
                // becomes the HPFP service baseline. The alert check in onClickFuelFilledCompleted
                // runs afterwards and sees the new value.
                _Functions
                        .WriteStringPrefs(this,"hpfp_last_serviced_distance",
                                oODO.getText().toString());
            }

            // Store the fuel level on pump arrival if it was not stored yet
            Double LastFuelLevelOnPumpArrival = 0d;
            if (_Functions.ReadStringPrefs(this, "last_fuel_qty_on_pump_arrival") == null) {
                LastFuelLevelOnPumpArrival = tank_level;
                _Functions.WriteStringPrefs(this,"last_fuel_qty_on_pump_arrival",
                        String.valueOf(LastFuelLevelOnPumpArrival));
            }
            LastFuelLevelOnPumpArrival = Double.parseDouble(_Functions.ReadStringPrefs(this, "last_fuel_qty_on_pump_arrival"));

            // LastFuelLevelOnPumpArrival is the stored arrival level of the previous fill (tank_level
            // when none was stored), as in the final message.
            Double FuelBurned = 0d;
            // Update values from CSV block
            if (cCsvData.length > 1) {
                if (!cCsvData[3].equals("") && !cCsvData[4].equals("")) {
                    // Get last burned fuel from CSV file
                    FuelBurned = (Double.parseDouble(cCsvData[3]) +
                            Double.parseDouble(cCsvData[4])) -
                            (tank_level - LastFuelLevelOnPumpArrival);
                }
            }

            // Save data to CSV in format: <DATE>;<TIME>;<MEASURE UNIT>;<GAS FILLED>;<ETHANOL FILLED>;<CURRENT MIX>;<TARGET MIX>;<DISTANCE UNIT>;<ODOMETER>;<DISTANCE TRAVELED>;<AVERAGE CONSUMPTION>
            cData =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) +
                            ";" +
                            new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()) +
                            ";" +
                            _Functions.GlobalVars.cFuelMeasureUnitName +
                            ";" +
                            Double.parseDouble(oGasReallyFilled.getText().toString().replace(",", ".")) +
                            ";" +
                            Double.parseDouble(oEthanolReallyFilled.getText().toString().replace(",", ".")) +
                            ";" +
                            _Functions.GlobalVars.CurrentEthanolMixInTank +
                            ";" +
                            _Functions.GlobalVars.TargetEthanolMixInTank +
                            ";" +
                            _Functions.GlobalVars.cDistanceMeasureUnitName +
                            ";" +
                            oODO.getText().toString() +
                            ";" +
                            (Integer.parseInt(String.valueOf(oODO.getText())) - Integer.parseInt(cLastODO)) +
                            ";" +
                            NumberFormat.getNumberInstance(Locale.getDefault()).format(getFuelConsumption(FuelBurned)).replace(",", ".");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        // cData is still null here when building the record threw above.
        try {
            Log.d(TAG, "Saving CSV data...");
            if (CsvHandler.WriteToCSV(csvFuelHistoryFile, cData)) {
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "Saved data into CSV file");
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The returned mix is that of the whole tank, rounded to an integer: the fuel in it before the
     * fill, at the current mix, plus the typed quantities (converted to litres) at the season
     * contents. For example, 18 l at E12 plus 21.36 l of gas at 8 and 20.64 l of ethanol at 83
     * give (216 + 170.88 + 1713.12) / 60 = 35. A missing or non-integer preference makes
     * Integer.parseInt throw.
     */
    private String GetRealTargetMixFromReallyFilledFuelQty() {
        // Get fuel level before filled button was pressed
        int FuelLevelBeforeFilled = Integer.parseInt(_Functions.ReadStringPrefs(this, "actual_fuel_level_value"));
        // Get current mix inside the tank
        int CurrentMix  = Integer.parseInt(_Functions.ReadStringPrefs(this,"car_current_ethanol_mix"));
        // Get configured current season ethanol ethanol content
        int SeasonEthanolEthanolContent = Integer.parseInt(_Functions.ReadStringPrefs(this,
                "current_season_ethanol_ethanol_content"));
        // Get configured current season gas ethanol content
        int SeasonGasEthanolContent = Integer.parseInt(_Functions.ReadStringPrefs(this,
                "current_season_gas_ethanol_content"));
        // Get the gasoline qty filled from user, in litres
        Double GasFilledQty = Double.parseDouble(oGasReallyFilled.getText().toString()) * _Functions.GlobalVars.nFuelCoef;
        // Get the ethanol qty filled from user, in litres
        Double EthanolFilledQty = Double.parseDouble(oEthanolReallyFilled.getText().toString()) * _Functions.GlobalVars.nFuelCoef;
        // Calculate the real ethanol qty inside the tank, at the current mix
        Double InTankRealEthanolQty = (double) (CurrentMix * FuelLevelBeforeFilled) / 100;
        // Calculate the real gasoline qty inside the tank
        Double InTankRealGasQty = FuelLevelBeforeFilled - InTankRealEthanolQty;
        // Calculate the pure ethanol amount of the whole tank: the fuel in it, and the filled fuel from the season ethanol contents
        double NewFilledPureEthanolCoef = (InTankRealEthanolQty * 100) + (GasFilledQty * SeasonGasEthanolContent) + (EthanolFilledQty * SeasonEthanolEthanolContent);
        // Calculate the new ethanol ratio
        // NewFilledPureEthanolCoef is the total pure ethanol coefficient in liters ,
        // since this need to be transformed in percentage to obtain the real ethanol ratio.
        double CalculatedCurrentEthanolMix = NewFilledPureEthanolCoef / (InTankRealGasQty + InTankRealEthanolQty + GasFilledQty + EthanolFilledQty);
        // Show some useful information on AndroidStudio Logcat output
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "In tank real ethanol qty: " + InTankRealEthanolQty);
            Log.d(TAG, "In tank real gas qty: " + InTankRealGasQty);
            Log.d(TAG, "New filled pure ethanol coefficient: " + NewFilledPureEthanolCoef);
            Log.d(TAG, "Calculated Ethanol ratio: E" + CalculatedCurrentEthanolMix);
            Log.d(TAG, "Math rounded Ethanol ratio: E" + Math.round(CalculatedCurrentEthanolMix));
        }
        // Return the calculated ethanol ratio rounded to an integer
        return String.valueOf((int) Math.round(CalculatedCurrentEthanolMix));
    }

    /**
     * Positive keeps the user on this screen with a hint, and negative opens FuelCalculator
     * without calling finish().
     */
    final DialogInterface.OnClickListener quitClickListener = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String cMessage = getString(R.string.ok_fill_your_really_filled_fuel_msg);
                _Functions.ShowCustomDialogBox(this,
                        "I",
                        getString(R.string.perfect_text),
                        cMessage,
                        getString(R.string.continue_text),
                        false);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                startActivity(new Intent(this, FuelCalculator.class));
                break;
        }
    };

    @Override
    public void onBackPressed() {
        // Back does not close the screen. The dialog cannot be dismissed, so one of its two
        // buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.final_fuel_fill_cancel_operation_msg)).setPositiveButton(getString(R.string.continue_text), quitClickListener)
                .setNegativeButton(getString(R.string.cancel_text), quitClickListener).show();
    }

    // Get consumption
    private Double getFuelConsumption(Double LastFuelAdded) {
        // Consumption is fuel per 100 distance units, divided by nFuelCoef. For example, 40 over
        // 500 with a coefficient of 1 gives 8.0. The division is in double, so a zero distance
        // yields Infinity or NaN rather than an exception.
        int Distance;
        double Consumption;

        // Calculate fuel consumption
        Distance = Integer.parseInt(String.valueOf(oODO.getText())) - Integer.parseInt(cLastODO);
        Consumption = ((LastFuelAdded * 100) / Distance) / _Functions.GlobalVars.nFuelCoef;

        return Consumption;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, including configuration changes. The explicit class delivers it
        // only to DistanceUpdaterRestarter.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("RestartDistanceUpdaterService");
        broadcastIntent.setClass(this, DistanceUpdaterRestarter.class);
        this.sendBroadcast(broadcastIntent);
    }
}
