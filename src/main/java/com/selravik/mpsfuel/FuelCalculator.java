/*
 * Drives the main fuel-mix screen. From the stored vehicle, season and ethanol settings it works
 * out how much station gasoline and how much high-ethanol fuel to pump so the tank reaches a
 * target ethanol percentage. onCreate walks a first-launch chain of settings screens; once all are
 * set it wires the sliders and buttons, then refreshes the display through setvehicledata,
 * UpdateSeasonAndFuelVariables, CalculateMixAndUpdateFields and UpdateFuelLevelValue. Those
 * methods share state through the static _Functions.GlobalVars fields and the preferences, so
 * LoadFuelConstants must fill the unit values before anything formats a quantity. Settings screens
 * return through one result launcher that reruns the same refresh sequence, and the menu adds
 * sharing, backup, unlock and update-download paths.
 */
package com.selravik.mpsfuel;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;
import com.selravik.mpsfuel.receivers.MainReceiver;
import com.selravik.mpsfuel.services.DistanceUpdater;
import com.selravik.mpsfuel.tools.CsvHandler;
import com.selravik.mpsfuel.tools.IPGeolocationAPIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FuelCalculator extends AppCompatActivity {

    private static final String TAG = "com.selravik.ethanolmixerpro -> " + FuelCalculator.class.getSimpleName();

    /**
     * Zero quantity formatted into the filled strings when a computed amount string is empty.
     */
    private static final double NO_FUEL_FILLED = 0;
    /**
     * Ethanol percentage of the station gasoline. It keeps this default until
     * UpdateSeasonAndFuelVariables replaces it with the current season's stored value, and it is
     * written to the season preference when that preference is absent.
     */
    public String GasEthanolContentPercent = "5";
    /**
     * Ethanol percentage of the station high-ethanol fuel. It is handled the same way as the
     * gasoline value and is also overwritten live by the ethanol content slider.
     */
    public String EthanolEthanolContentPercent = "85";
    public Button oNewVersionAvailable;
    public Button oFuelFillReadyButton;
    /**
     * The fuel level and partial fill sliders count whole liters. setvehicledata sets the level
     * slider's maximum to the tank capacity in liters, and the partial slider's maximum is the
     * space left above the current level.
     */
    public SeekBar ActualFuelLevelValue, PartialFuelFillLevelValue, CurrentEthanolRealContentSliderValue;
    public Button ActualFuelLevelValueMinusButton, ActualFuelLevelValuePlusButton;
    public Button PartialFuelLevelValueMinusButton, PartialFuelLevelValuePlusButton;
    public View PartialFuelFillTextRow;
    public TextView PartialFuelFillText;
    public TextView ActualFuelLevelShowValue;
    public TextView ActualFuelLevelShowValuePercent;
    public TextView GasToAddText;
    public TextView EthanolToAddText;
    public TextView E5ToAddValue;
    public TextView E85ToAddValue;
    public TextView CurrentSeason;
    public TextView CurrentEthanolRealContentText;
    public TextView CurrentEthanolRealContentValue;
    public TextView tv_VehicleName;
    public TextView tv_TankCapacity;
    public TextView tv_TargetMix;
    public ImageView logo;
    /**
     * Last computed pump quantities as two-decimal strings in the display unit.
     * onClickFuelFilledFinalActivity hands them to the fill confirmation screen, so
     * CalculateMixAndUpdateFields must have set them first.
     */
    public String FilledGasString;
    public String FilledEthanolString;
    /**
     * Current fuel level in whole liters as a string, mirrored to the actual_fuel_level_value
     * preference. The result callback and onCreate parse it with Integer.parseInt, so it must
     * never hold a decimal.
     */
    public String FuelLevel;
    /**
     * Four first-launch flags filled in onCreate: a vehicle is chosen, all four season bounds are
     * stored, the current ethanol mix is above zero, and the location disclosure is accepted.
     */
    public Boolean[] InitialSettings = new Boolean[4];
    /**
     * Single launcher for every settings screen; its callback tells the screens apart by result
     * code and refreshes the display.
     */
    public ActivityResultLauncher<Intent> ActivityResultLauncherHandler;
    /**
     * Kept so that anonymous listener classes, where this means the listener, can pass the
     * activity to the toast helper.
     */
    private AppCompatActivity thisActivity;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisActivity = this;

        setContentView(R.layout.activity_fuel_calculator);

        // Ads start without any completion handling; onAdsInitialized ignores the status.
        MobileAds.initialize(this, FuelCalculator::onAdsInitialized);

        // Sets App title and appends version name.
        if (_Functions.IsUnlockTokenPresent(this)) {
            // Unlocked builds show the version suffix trimmed and wrapped in parentheses; other
            // builds append it unchanged.
            setTitle(getTitle() + " (" + _Functions.GlobalVars.cVersionAppendText.trim() + ")");
        } else {
            setTitle(getTitle() + _Functions.GlobalVars.cVersionAppendText);
        }

        // Enable receivers
        ComponentName mReceiver = new ComponentName(this, MainReceiver.class);
        // Turns on the two broadcast receivers at runtime; DONT_KILL_APP keeps the process alive
        // while the component state changes.
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(mReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        ComponentName mRestarter = new ComponentName(this, DistanceUpdaterRestarter.class);
        pm.setComponentEnabledSetting(mRestarter, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        // The launcher must be registered in onCreate, because the Activity Result API rejects
        // registration after the activity reaches STARTED. Each branch reloads constants and
        // redraws the screen. UpdateSeasonAndFuelVariables runs before CalculateMixAndUpdateFields
        // because it sets the gasoline and ethanol content percentages that the mix formula reads.
        ActivityResultLauncherHandler = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // App settings may switch between buttons and sliders, so the layout mode is reset
            // before the vehicle data and figures are redrawn.
            if (result.getResultCode() == _Functions.ACTIVITYCODE.APPSETTINGS) {
                // This is the code that maps the ACTIVITY pressed to close it
                setButtonOrSliderMode(); // This is to update button/Slider display if needed
                setvehicledata(this, null);
                UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, Double.parseDouble(FuelLevel));
                LoadFuelConstants();
                UpdateSeasonAndFuelVariables();
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Integer.parseInt(FuelLevel));
            }

            if (result.getResultCode() == _Functions.ACTIVITYCODE.MPSCARSETTINGS) {
                // This is the code that maps the ACTIVITY pressed to close it

                LoadFuelConstants();
                // LoadFuelConstants comes first here because setvehicledata reads the fuel unit
                // value when it is given a vehicle index. The stored selected_vehicle_value is
                // that index into the vehicle and tank capacity arrays.
                setvehicledata(this, _Functions.ReadStringPrefs(this, "selected_vehicle_value"));
                UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, Double.parseDouble(FuelLevel));
                UpdateSeasonAndFuelVariables();
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Integer.parseInt(FuelLevel));
            }

            if (result.getResultCode() == _Functions.ACTIVITYCODE.GENERICCARSETTINGS) {
                // This is the code that maps the ACTIVITY pressed to close it

                LoadFuelConstants();
                // A null vehicle makes setvehicledata use the custom name and tank capacity
                // preferences instead of the built-in vehicle table.
                setvehicledata(this, null);
                UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, Double.parseDouble(FuelLevel));
                UpdateSeasonAndFuelVariables();
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Integer.parseInt(FuelLevel));
            }

            if (result.getResultCode() == _Functions.ACTIVITYCODE.SEASONSETTINGS) {
                // This is the code that maps the ACTIVITY pressed to close it

                LoadFuelConstants();
                // Season and fuel settings change only percentages and dates, so the vehicle data
                // is not reloaded in these two branches.
                UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, Double.parseDouble(FuelLevel));
                UpdateSeasonAndFuelVariables();
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Integer.parseInt(FuelLevel));
            }

            if (result.getResultCode() == _Functions.ACTIVITYCODE.FUELSETTINGS) {
                // This is the code that maps the ACTIVITY pressed to close it

                LoadFuelConstants();
                UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, Double.parseDouble(FuelLevel));
                UpdateSeasonAndFuelVariables();
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Integer.parseInt(FuelLevel));

            }


        });

        // Device language code in lower case; MakeDonation later uses it in upper case.
        _Functions.GlobalVars.cLocale = Locale.getDefault().getLanguage().toLowerCase();

        // Maps controls between XML and Java
        oNewVersionAvailable = findViewById(R.id.update_available_button);

        oFuelFillReadyButton = findViewById(R.id.fuel_fill_ready_button);

        tv_VehicleName = findViewById(R.id.VehicleText);
        tv_TankCapacity = findViewById(R.id.Tank_capacityText);
        tv_TargetMix = findViewById(R.id.Target_MixText);
        CurrentEthanolRealContentText = findViewById(R.id.CurrentEthanolRealContentHeaderText);
        CurrentEthanolRealContentValue = findViewById(R.id.CurrentEthanolRealContentHeaderValue);
        GasToAddText = findViewById(R.id.GasAddText);
        EthanolToAddText = findViewById(R.id.EthanolAddText);
        logo = findViewById(R.id.app_logo);
        CurrentSeason = findViewById(R.id.SeasonText);
        E5ToAddValue = findViewById(R.id.GasAddValue);
        E85ToAddValue = findViewById(R.id.EthanolAddValue);
        CurrentEthanolRealContentSliderValue = findViewById(R.id.CurrentEthanolRealMixSlider);
        ActualFuelLevelValue = findViewById(R.id.ActualFuelLevelSlider);
        ActualFuelLevelValueMinusButton = findViewById(R.id.ActualFuelLevelMinusButton);
        ActualFuelLevelValuePlusButton = findViewById(R.id.ActualFuelLevelPlusButton);
        PartialFuelLevelValueMinusButton = findViewById(R.id.PartialFuelLevelMinusButton);
        PartialFuelLevelValuePlusButton = findViewById(R.id.PartialFuelLevelPlusButton);
        PartialFuelFillLevelValue = findViewById(R.id.PartialFuelFillLevelSlider);
        PartialFuelFillTextRow = findViewById(R.id.PartialFuelFillLevelTextRow);
        PartialFuelFillText = findViewById(R.id.PartialFillLevelShowText);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Checks if this is the FULL paid version or not
        _Functions.GlobalVars.bUnlockedFullVersion = _Functions.IsUnlockTokenPresent(this); // If it returns true then it's the FULL unlocked paid version !

        // Each flag is true only when its preferences exist. The checks below then open at most
        // one settings screen per launch, in the order vehicle, seasons, fuel.
        InitialSettings[0] = _Functions.ReadStringPrefs(this, "selected_vehicle_value") != null;
        InitialSettings[1] = (_Functions.ReadStringPrefs(this, "cold_season_from_day") != null && _Functions.ReadStringPrefs(this, "cold_season_to_day") != null && _Functions.ReadStringPrefs(this, "hot_season_from_day") != null && _Functions.ReadStringPrefs(this, "hot_season_to_day") != null);
        // The stored mix is parsed as an integer, so it must be a whole number; a value of 0
        // counts as not set.
        InitialSettings[2] = (_Functions.ReadStringPrefs(this, "car_current_ethanol_mix") != null && Integer.parseInt(_Functions.ReadStringPrefs(this, "car_current_ethanol_mix")) > 0);
        InitialSettings[3] = (_Functions.ReadBooleanPrefs(this, "location_disclosure_accepted"));

        // If a certain setting is not set, then open the corresponding activity in the following order
        if (!InitialSettings[0]) {
            // If no gas and ethanol name is defined, then load default English names for gas and ethanol
            if (_Functions.ReadStringPrefs(this, "gas_name") == null) {
                // Fuel names are seeded from string resources before the vehicle screen opens,
                // because later code reads them without null checks.
                _Functions.WriteStringPrefs(this, "gas_name", getString(R.string.gas_text));
            }
            if (_Functions.ReadStringPrefs(this, "ethanol_name") == null) {
                _Functions.WriteStringPrefs(this, "ethanol_name", getString(R.string.ethanol_text));
            }

            // The firstlaunch extra marks the screen as part of the initial setup; its result
            // comes back through the launcher callback.
            Intent i = new Intent(this, GenericCarSettingsActivity.class);
            try {
                i.putExtra("firstlaunch", true);
                ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to start activity: " + e.getMessage());
            }
        }

        // Runs only once a vehicle is chosen, so the seasons screen never opens on top of the
        // vehicle screen in the same launch.
        if (InitialSettings[0] && !InitialSettings[1]) {
            String hemisphere = "";

            // Load default values for seasons depending on hemisphere
            // Taking the hemisphere's position based on IP address only if there is network available.
            if (_Functions.IsNetworkAvailable(this)) {
                // Debug builds skip the geolocation lookup and behave as if the device were in the
                // northern hemisphere.
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "Getting hemisphere location based on your public IP address");
                    hemisphere = "N"; // default for North hemisphere for testing purpose
                } else {
                    // The geolocation endpoint comes from the server URL helper, given a
                    // preference key and a fallback string resource, and is set before
                    // GetHemisphere is called.
                    IPGeolocationAPIHandler.ApiUrl = _Functions.GetServerUrl(this, "ipgeolocation_api_url", R.string.ipgeolocation_api_url);
                    hemisphere = IPGeolocationAPIHandler.GetHemisphere(); // gets hemisphere either NORTH or SOUTH
                }
            }

            // hemisphere stays empty when no network is available and becomes E when the lookup
            // returns null; both cases reach the same equator dates below.
            hemisphere = (hemisphere != null) ? hemisphere : "E"; // If the lookup returns NULL, then we apply EQUATOR logic.

            // Any other code falls into default, which stores no dates, yet the seasons screen
            // still opens afterwards.
            switch (hemisphere) {
                case "N":
                    // If device is in N Hemisphere, set those dates, if IPGeoLocationAPI is unavailable or returns NULL, dates set by default for Equator
                    _Functions.WriteStringPrefs(this, "cold_season_from_day", "319"); // November 15th
                    _Functions.WriteStringPrefs(this, "cold_season_to_day", "74"); // March 15th
                    _Functions.WriteStringPrefs(this, "hot_season_from_day", "121"); // May 1st
                    _Functions.WriteStringPrefs(this, "hot_season_to_day", "273"); // September 30th
                    break;
                case "S":
                    // If device is in S Hemisphere, set those dates, if IPGeoLocationAPI is unavailable or returns NULL, dates set by default for Equator
                    _Functions.WriteStringPrefs(this, "cold_season_from_day", "121");   // May 1st
                    _Functions.WriteStringPrefs(this, "cold_season_to_day", "273");     // September 30th
                    _Functions.WriteStringPrefs(this, "hot_season_from_day", "319"); // November 15th
                    _Functions.WriteStringPrefs(this, "hot_season_to_day", "74");        // March 15th
                    break;
                case "E":
                case "":
                    // If device is in Equator, then set default season dates
                    _Functions.WriteStringPrefs(this, "cold_season_from_day", "320"); // November 16th
                    _Functions.WriteStringPrefs(this, "cold_season_to_day", "31");    // January 31st
                    _Functions.WriteStringPrefs(this, "hot_season_from_day", "32");   // February 1st
                    _Functions.WriteStringPrefs(this, "hot_season_to_day", "319");    // November 15th
                    break;
                default:
                    break;
            }

            // The seasons screen opens with the dates just written as defaults, for the user to
            // confirm or change.
            Intent i = new Intent(this, SeasonsSettingsActivity.class);
            try {
                i.putExtra("firstlaunch", true);
                ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to start activity: " + e.getMessage());
            }
        }

        // Third step: with vehicle and seasons known, a missing or zero current ethanol mix opens
        // the fuel settings screen.
        if (InitialSettings[0] && InitialSettings[1] && !InitialSettings[2]) {
            Intent i = new Intent(this, FuelSettingsActivity.class);
            try {
                i.putExtra("firstlaunch", true);
                ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to start activity: " + e.getMessage());
            }
        }

        // The location disclosure applies only to the full version and only after the three basic
        // settings exist.
        if (InitialSettings[0] && InitialSettings[1] && InitialSettings[2] && !InitialSettings[3] && _Functions.GlobalVars.bUnlockedFullVersion) {
            Log.i(TAG, "FULL version unlocked !");
            // Checks if Google LOCATION Services are available, in case user device does not have GMS DON'T execute privacy disclosure and dialog box and defaults to disabled
            if (_Functions.IsGoogleGMSInstalled(this)) {
                // Once Google Play Services are installed, then we're in a circumstance where privacy policy needs to be displayed
                if (!_Functions.DisclosurePositionAccepted(this)) {
                    // GPS odometer updates stay off until the user accepts the disclosure shown by
                    // this dialog.
                    _Functions.WriteBooleanPrefs(this, "allow_gps_data_update_odo_distance", false);
                    _Functions.DisclosureAlertDialog(this, this, false, false);
                } else {
                    // Checks if foreground permissions are all granted in foreground.
                    if (!_Functions.ForegroundLocationPermissionsGranted(this) && _Functions.IsGoogleGMSInstalled(this)) {
                        // The disclosure was accepted but foreground location permissions are
                        // missing, so GPS odometer updates are switched off again and the dialog
                        // is shown once more.
                        _Functions.WriteBooleanPrefs(this, "allow_gps_data_update_odo_distance", false);
                        _Functions.DisclosureAlertDialog(this, this, false, false);
                    }
                }
            } else {
                // Without Google Play services there is no location source, so GPS odometer
                // updates are kept off and no dialog appears.
                _Functions.WriteBooleanPrefs(this, "allow_gps_data_update_odo_distance", false);
            }
        }

        // FuelCalculatorRuntime must run first: it loads the fuel constants, reads FuelLevel and
        // finds the level text views that the later calls write to. setvehicledata then sets the
        // tank capacity and slider maximum, and the season values are read before the mix is
        // computed.
        if (InitialSettings[0] && InitialSettings[1] && InitialSettings[2]) {
            // If all required app parameters are already set, then we can continue with the app execution
            FuelCalculatorRuntime(this);
            setButtonOrSliderMode();
            CreateCSVFileHeader();
            setvehicledata(this, null);
            UpdateSeasonAndFuelVariables();
            CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Integer.parseInt(FuelLevel));
            UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, ActualFuelLevelValue.getProgress());

            // Warn the user when ethanol is not sold in the current country
            if (!_Functions.IsEthanolAvailableInThisCountry()) {
                // The message resource holds a %s placeholder, which is filled with the country
                // name.
                _Functions.ShowCustomDialogBox(this, "W", getString(R.string.information_text), getString(R.string.ethanol_not_available_in_your_country_msg).replace("%s", _Functions.getCountryName()), getString(R.string.continue_text), false);
            }

            // Show the HPFP warning only once
            if (!_Functions.ReadBooleanPrefs(this, "first_launch_hpfp_msg_shown")) {
                // The flag is written before the dialog shows, so the warning appears at most once
                // even if the dialog is never answered.
                _Functions.WriteBooleanPrefs(this, "first_launch_hpfp_msg_shown", true);
                _Functions.ShowCustomDialogBox(this, "W", getString(R.string.information_text), getString(R.string.first_launch_warning_hpfp_msg).replace("%s", _Functions.GlobalVars.EthanolAlias), getString(R.string.continue_text), false);
            }

            // Ask about HPFP servicing once the service distance has been reached
            if (_Functions.IsFreeAndUnlocked(this) && _Functions.ReadBooleanPrefs(this, "hpfp_service_alert_enabled") && _Functions.ReadStringPrefs(this, "hpfp_last_serviced_distance") != null && Double.parseDouble(_Functions.ReadStringPrefs(this, "hpfp_last_serviced_distance")) > 0 && Double.parseDouble(_Functions.ReadStringPrefs(this, "odometer_distance_after_filled")) >= Double.parseDouble(_Functions.ReadStringPrefs(this, "hpfp_last_serviced_distance")) + _Functions.GlobalVars.nHPFPServiceDistance) {
                // The pump service alert fires when the odometer has passed the last service
                // distance plus the interval set from the current mix. Example: a last service at
                // 20000 km with an E10 mix gives a 30000 km interval, so the alert shows from
                // 50000 km. A stored last service distance of 0 or less never triggers it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                // The odometer is stored in kilometres; it is converted with nDistanceCoef and
                // rounded to a whole number for the message.
                builder.setMessage(getString(R.string.did_you_do_the_hpfp_servicing_after_msg) + " " + (int) Math.round(Double.parseDouble(_Functions.ReadStringPrefs(this, "odometer_distance_after_filled")) * _Functions.GlobalVars.nDistanceCoef) + " " + _Functions.GlobalVars.cDistanceMeasureUnitName + " ?")
                        .setPositiveButton(getString(R.string.yes_text), HPFPClickListener)
                        .setNegativeButton(getString(R.string.no_text), HPFPClickListener).show();
            }
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.settings_menu, menu);

        // The full version has no use for the capabilities entry, and the unlock entry further
        // down is hidden for the same reason.
        if (_Functions.GlobalVars.bUnlockedFullVersion) {
            MenuItem iSeeFullVersionCapabilities = menu.findItem(R.id.menu_see_full_version_capabilities);
            iSeeFullVersionCapabilities.setVisible(false);
        }

        MenuItem iPrivacyPolicy = menu.findItem(R.id.menu_privacy_policy);
        iPrivacyPolicy.setVisible(true);


        MenuItem iBackupConfig = menu.findItem(R.id.menu_exec_backup_config);
        MenuItem iViewLogs = menu.findItem(R.id.menu_show_csv_logs);
        MenuItem iShareLogs = menu.findItem(R.id.menu_share_csv_logs);

        // Backup and CSV log entries appear only when IsFreeAndUnlocked returns true.
        if (_Functions.IsFreeAndUnlocked(this)) {
            iBackupConfig.setVisible(true);
            iViewLogs.setVisible(true);
            iShareLogs.setVisible(true);
        } else {
            iBackupConfig.setVisible(false);
            iViewLogs.setVisible(false);
            iShareLogs.setVisible(false);
        }

        if (_Functions.GlobalVars.bUnlockedFullVersion) {
            MenuItem iUnlockFullVersion = menu.findItem(R.id.menu_unlock_full_version);
            iUnlockFullVersion.setVisible(false);
        }

        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();

        if (itemId == R.id.menu_car_settings) {
            Intent i = new Intent(this, GenericCarSettingsActivity.class);
            // Every settings screen starts through the result launcher, so closing it refreshes
            // this screen through the callback registered in onCreate.
            ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
        } else if (itemId == R.id.menu_mps_car_settings) {
            Intent i = new Intent(this, MPSCarSettingsActivity.class);
            ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
        } else if (itemId == R.id.menu_app_settings) {
            Intent i = new Intent(this, AppSettingsActivity.class);
            ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
        } else if (itemId == R.id.menu_fuel_settings) {
            Intent i = new Intent(this, FuelSettingsActivity.class);
            ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
        } else if (itemId == R.id.menu_season_settings) {
            Intent i = new Intent(this, SeasonsSettingsActivity.class);
            ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
        } else if (itemId == R.id.menu_show_csv_logs) {
            Intent i = new Intent(this, ViewFuelLogsActivity.class);
            ActivityResultLauncherHandler.launch(i); // Launch Activity. Takes action when this activity is closed.
        } else if (itemId == R.id.menu_share_csv_logs) {
            // Sharing and unlocking run at once, without any result callback.
            ShareCSVDataFile(this);
        } else if (itemId == R.id.menu_unlock_full_version) {
            UnlockFullVersion(this);
        } else if (itemId == R.id.menu_see_full_version_capabilities) {
            FullVersionCapabilitiesDialogBox(this);
        } else if (itemId == R.id.menu_get_full_version_from_store) {
            _Functions.GoToFullVersionInPlayStore(this);
        } else if (itemId == R.id.menu_exec_backup_config) {
            // Backup needs the network; without it, a toast tells the user why nothing happened.
            if (_Functions.IsNetworkAvailable(this)) {
                // If Network is available, then execute network upload of configuration
                new _Functions.BackupConfigToCloud(this).execute("");
            } else {
                _Functions.ShowCustomToast(this, this, getString(R.string.no_network_available_to_make_backup_msg));
            }
        } else if (itemId == R.id.menu_about_app) {
            ShowAppAboutDialogBox(this);
        } else if (itemId == R.id.menu_privacy_policy) {
            openPrivacyPolicyWebPage();
        } else if (itemId == R.id.menu_donate) {
            MakeDonation();
        } else if (itemId == R.id.menu_share_app) {
            shareApp(this);
        }
        // Every item reports as handled, including ids not matched above.
        return true;
    }


    private void onClickFuelFilledFinalActivity(View v) {
        // Opens the fill confirmation screen with the current slider level in liters and the last
        // computed pump quantities.
        Intent i = new Intent(this, RealFuelFilledActivity.class);
        i.putExtra("tank_level", String.valueOf(ActualFuelLevelValue.getProgress()));
        // The quantities were formatted with the default locale, which may use a comma as decimal
        // separator; the replacement gives a dot-separated number. Example: 12,50 becomes 12.50.
        i.putExtra("gas_filled", FilledGasString.replace(",", "."));
        i.putExtra("eth_filled", FilledEthanolString.replace(",", "."));
        this.startActivity(i);
    }


    /**
     * Writes the fuel level in the chosen unit and as a percentage of the tank. FuelLevel is in
     * liters, and nFuelCoef converts it to the display unit. Example: 15 L in a 50 L tank shows 15
     * liters (30 %), or 3.96 gallons (30 %) when gallons are selected.
     */
    public final void UpdateFuelLevelValue(TextView FuelQty, TextView FuelPercent, double FuelLevel) {
        // Update Actual Fuel Level as SeekBar Slides

        String fl;

        // Liters are shown as a whole number and gallons with two decimals; Locale.ROOT keeps the
        // decimal separator a dot.
        if (_Functions.GlobalVars.cFuelMeasureUnitValue.equals("0")) {
            fl = String.format(Locale.ROOT, "%.0f", FuelLevel / _Functions.GlobalVars.nFuelCoef);
        } else
            fl = String.format(Locale.ROOT, "%.2f", FuelLevel / _Functions.GlobalVars.nFuelCoef);

        FuelQty.setText(MessageFormat.format("{0} {1}", fl, _Functions.GlobalVars.cFuelMeasureUnitName));
        // The percentage is truncated by the int cast. Example: 33 L of a 70 L tank is 47.14 %,
        // shown as 47.
        FuelPercent.setText(MessageFormat.format(" ({0} {1})", (int) ((FuelLevel / _Functions.GlobalVars.nVehicleTankCapacityLiters) * 100), "%"));
    }


    /**
     * Works out how much station gasoline and high-ethanol fuel to add to reach the target mix,
     * given FuelLevel liters already in the tank at the current mix. It then shows or hides the
     * quantity rows, the partial fill controls and the message row to match.
     */
    private void CalculateMixAndUpdateFields(TextView Gas, TextView Ethanol, double FuelLevel) {
        // Computes the gas and ethanol quantities needed to reach the target mix from the current fuel level

        View FuelAliasRow = findViewById(R.id.FuelAliasRow);
        View FuelQuantityToFillRow = findViewById(R.id.FuelQuantityToFillRow);

        View MessageRow = findViewById(R.id.MessageRow);
        TextView MessageText = findViewById(R.id.MessageText);

        // Required ethanol percentage of the added fuel: r = T - (C - T) * L / (capacity - L),
        // with current mix C, target T and level L. Example: 50 L tank, 10 L at E5, target E30: r
        // = 30 + 25 * 10 / 40 = 36.25 %.
        double nRequiredRatioValue = (-1 * ((((Double.parseDouble(_Functions.GlobalVars.CurrentEthanolMixInTank) * FuelLevel) / 100) - ((Double.parseDouble(_Functions.GlobalVars.TargetEthanolMixInTank)) / 100) * FuelLevel) / (_Functions.GlobalVars.nVehicleTankCapacityLiters - FuelLevel)) + (Double.parseDouble(_Functions.GlobalVars.TargetEthanolMixInTank)) / 100) * 100;

        // Liters of high-ethanol fuel that make the added volume V = capacity - L average r: (r *
        // V - G * V) / (E - G), with gasoline content G and ethanol fuel content E. Example
        // continued: V = 40, G = 5 %, E = 85 % gives (14.5 - 2) / 0.8 = 15.625 L. If E equals G
        // this divides by zero.
        double nEthanolToAddValue = ((((nRequiredRatioValue / 100) * (_Functions.GlobalVars.nVehicleTankCapacityLiters - FuelLevel)) - ((Double.parseDouble(GasEthanolContentPercent) / 100) * (_Functions.GlobalVars.nVehicleTankCapacityLiters - FuelLevel))) / ((Double.parseDouble(EthanolEthanolContentPercent) / 100) - (Double.parseDouble(GasEthanolContentPercent) / 100)));

        // Only the display string is divided by nFuelCoef; nEthanolToAddValue stays in liters for
        // the gasoline calculation below.
        String cEthanolToAddString = String.format("%.2f", nEthanolToAddValue / _Functions.GlobalVars.nFuelCoef);

        // Gasoline fills the rest of the free volume and is converted to the display unit. Example
        // continued: 50 - 10 - 15.625 = 24.375 L. Check: 0.5 + 13.28 + 1.22 = 15 L of ethanol in
        // 50 L, which is 30 %.
        double nGasToAddValue = (_Functions.GlobalVars.nVehicleTankCapacityLiters - FuelLevel - nEthanolToAddValue) / _Functions.GlobalVars.nFuelCoef;

        String cGasToAddString = String.format("%.2f", nGasToAddValue);

        // With the tank full the free volume is zero, so the values above are not finite; this
        // branch hides every quantity row and shows only the tank-full message.
        if (FuelLevel == _Functions.GlobalVars.nVehicleTankCapacityLiters) {
            PartialFuelFillTextRow.setVisibility(View.GONE);
            FuelAliasRow.setVisibility(View.GONE);
            FuelQuantityToFillRow.setVisibility(View.GONE);
            if (_Functions.GlobalVars.bButtonVersion) {
                findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.GONE);
            } else {
                findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.GONE);
            }
            oFuelFillReadyButton.setVisibility(View.GONE);
            MessageText.setText(getString(R.string.tank_full_text));
            MessageRow.setVisibility(View.VISIBLE);
        } else {
            // Rows hidden by an earlier full-tank call are shown again once the level drops below
            // capacity.
            if (FuelAliasRow.getVisibility() == View.GONE) {
                FuelAliasRow.setVisibility(View.VISIBLE);
            }

            if (FuelQuantityToFillRow.getVisibility() == View.GONE) {
                FuelQuantityToFillRow.setVisibility(View.VISIBLE);
            }

            if (MessageRow.getVisibility() == View.VISIBLE) {
                MessageText.setText("");
                MessageRow.setVisibility(View.GONE);
            }

            // Partial fill controls and the fill button reappear only in the full version; the
            // free version keeps them hidden, as set in FuelCalculatorRuntime.
            if (_Functions.GlobalVars.bUnlockedFullVersion) {
                if (_Functions.GlobalVars.bButtonVersion) {
                    findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.VISIBLE);
                }
                PartialFuelFillTextRow.setVisibility(View.VISIBLE);
                oFuelFillReadyButton.setVisibility(View.VISIBLE);
            }

            // Show to user how much values it should add
            Gas.setText(cGasToAddString + " " + _Functions.GlobalVars.cFuelMeasureUnitName);
            if (cGasToAddString.equals("")) {
                FilledGasString = String.format("%.2f", NO_FUEL_FILLED);
            } else FilledGasString = cGasToAddString;
            if (cEthanolToAddString.equals("")) {
                FilledGasString = String.format("%.2f", NO_FUEL_FILLED);
            } else FilledEthanolString = cEthanolToAddString;
            Ethanol.setText(cEthanolToAddString + " " + _Functions.GlobalVars.cFuelMeasureUnitName);


            // A negative gasoline amount means the ethanol fuel needed exceeds the free volume, so
            // the target cannot be reached until that much fuel has been used; the shortfall is
            // shown.
            if (nGasToAddValue < 0) {
                MessageText.setText(getString(R.string.you_must_spend_at_least_msg) + " " + String.format("%.2f", nGasToAddValue * -1) + " " + _Functions.GlobalVars.cFuelMeasureUnitName + " " + getString(R.string.of_fuel_to_reach_target_mix_msg));
                MessageRow.setVisibility(View.VISIBLE);
            } else if (nEthanolToAddValue < 0) {
                // A negative ethanol amount means the tank already holds too much ethanol for the
                // target. Example: 40 L at E85 in a 50 L tank, target E30, G 5, E 85: r = 30 - 55
                // * 40 / 10 = -190 %, and ethanol = (-19 - 0.5) / 0.8 = -24.375 L, shown as 24.38
                // of fuel to use first.
                MessageText.setText(getString(R.string.you_must_spend_at_least_msg) + " " + String.format("%.2f", (nEthanolToAddValue / _Functions.GlobalVars.nFuelCoef) * -1) + " " + _Functions.GlobalVars.cFuelMeasureUnitName + " " + getString(R.string.of_fuel_to_reach_target_mix_msg));
                MessageRow.setVisibility(View.VISIBLE);
            } else {
                if (MessageRow.getVisibility() == View.VISIBLE) {
                    MessageText.setText("");
                    MessageRow.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Yes ends the app through EndApk; No only closes the dialog.
     */
    final DialogInterface.OnClickListener quitClickListener =
            (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        EndApk();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            };


    @Override
    public final void onBackPressed() {
        // Back never leaves the screen directly; it always asks for confirmation, and the dialog
        // cannot be cancelled by tapping outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.do_you_want_to_quit) + " " + getString(R.string.app_name) + " ?")
                .setPositiveButton(getString(R.string.yes_text), quitClickListener)
                .setNegativeButton(getString(R.string.no_text), quitClickListener).show();
    }


    /**
     * Answers the pump service question asked in onCreate.
     */
    final DialogInterface.OnClickListener HPFPClickListener =
            (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Yes records the current odometer as the last service distance, which
                        // starts the interval count again from here.
                        _Functions.WriteStringPrefs(FuelCalculator.this, "hpfp_last_serviced_distance", _Functions.ReadStringPrefs(FuelCalculator.this, "odometer_distance_after_filled"));
                        _Functions.ShowCustomToast(this, this, getString(R.string.well_done_i_reset_the_hpfp_servicing_alert_system));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // No leaves the stored distance unchanged, so the question returns on
                        // every launch until it is answered yes.
                        _Functions.ShowCustomDialogBox(this, "W", getString(R.string.warning_text), getString(R.string.please_remember_to_service_your_hpfp_msg), getString(R.string.continue_text), false);
                        break;
                }
            };


    @Override
    protected final void onStart() {
        super.onStart();
    }


    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    private void EndApk() {
        // Move app to background and close all activities; exit the process unless the distance service is running.
        moveTaskToBack(true);
        finishAffinity();
        // finishAffinity closes the activities, but the process is killed only when the distance
        // service is not running, so a running service keeps working.
        if (!DistanceUpdater.isRunning()) {
            System.exit(0);
        }
    }


    /**
     * Opens the donation page in a browser with ACTION_VIEW; the query carries the upper-case
     * language code and the localized thanks text.
     */
    private void MakeDonation() {
        String url = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donate@fuelmixer.example&lc=" + _Functions.GlobalVars.cLocale.toUpperCase() + "&no_note=0&item_name=" + getString(R.string.donation_thanks_msg) + "&cn=&curency_code=EUR&bn=PP-DonationsBF:btn_donateCC_LG.gif:NonHosted";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Asks the update server for the latest package data through a Volley request. The reply is
     * handled on the main thread: a newer version stores the file name to download, shows the
     * update button and binds onClickUpgrade to it.
     */
    private void CheckForNewVersion(Context context, Button btn) {
        try {
            RequestQueue mRequestQueue = Volley.newRequestQueue(context);
            Log.i(TAG, "Checking for new version !");

            String url = _Functions.GetServerUrl(context, "update_server_url", R.string.update_server_url) + "/getApkData.php?pkgName=com.selravik.ethanolmixerpro";

            // Request a string response from the provided URL.
            final StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    response -> {
                        if (BuildConfig.DEBUG)
                            Log.d(TAG, "QUERY RESPONSE: " + response);
                        // A valid reply has the form name#code#versionName and is split on #.
                        if (response.contains("#")) { // If response contains the correct string, then update appended text to at least remind user that there's a new version available.
                            String[] cApp = response.split("#");


                            // An update is offered when the server code is higher or the version
                            // name differs. Example: the reply app.apk#42#2.1 against installed
                            // code 40 offers app.apk.
                            if (Integer.parseInt(cApp[1].trim()) > BuildConfig.VERSION_CODE || !cApp[2].trim().equals(BuildConfig.VERSION_NAME)) {
                                // The file name is later joined to the download URL and to a local
                                // folder, so only a bare file name is accepted.
                                if (!isPlainFileName(cApp[0])) {
                                    Log.e(TAG, "HTTP response includes bad formatted content: " + response);
                                    return;
                                }
                                Log.i(TAG, "Found new version: Code: " + cApp[1]);
                                Log.i(TAG, "Found new version: Name: " + cApp[2]);
                                // This global flag stops FuelCalculatorRuntime from checking again
                                // for as long as the process lives.
                                _Functions.GlobalVars.bIsNewPackageVersionAvailable = true; // Set boolean to true
                                _Functions.GlobalVars.cNewPkgName = cApp[0]; // Get new APK file name to download
                                btn.setVisibility(View.VISIBLE); // Show update available button

                                btn.setOnClickListener(this::onClickUpgrade); // Set click handler to upgrade button.
                            } else {
                                Log.i(TAG, "No new version available !");
                            }

                        } else {
                            Log.e(TAG, "HTTP response includes bad formatted content: " + response);
                        }

                    }, error -> Log.e(TAG, "HTTP response error :" + error.getMessage()));

            // Add the request to the RequestQueue.
            mRequestQueue.add(mStringRequest);
        } catch (Exception ex) {
            ex.getStackTrace();
            Log.e(TAG, "Error checking for new version: " + ex.getMessage());
        }
    }

    /**
     * True only for a non-empty name with no directory part that is neither . nor ... File.getName
     * returns the last path element, so ../x.apk gives x.apk and fails the comparison.
     */
    private static boolean isPlainFileName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..") && new File(name).getName().equals(name);
    }

    /**
     * Hides the fill button while the download runs and starts the background download task.
     */
    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("deprecation")
    private void onClickUpgrade(@SuppressWarnings("unused") View v) {
        findViewById(R.id.fuel_fill_ready_button).setVisibility(View.GONE);
        new DownloadAndUpdatedApplication().execute();
    }

    /**
     * Downloads the update package into the app's data directory on a background thread, shows
     * progress on the update button, and on success hands the file to the system installer.
     */
    @SuppressLint({"StaticFieldLeak", "SdCardPath"})
    @SuppressWarnings("deprecation")
    private class DownloadAndUpdatedApplication extends AsyncTask<String, Integer, String> {
        // Download New Apk in Background
        private final Button btn = findViewById(R.id.update_available_button);
        // Both fields are set when the task is constructed on the main thread, before execute, so
        // the original caption can be restored afterwards.
        private final String btnDefaultValue = btn.getText().toString();

        @Override
        protected String doInBackground(String... strings) {

            // The file name stored by CheckForNewVersion is used both for the URL and for the
            // local file.
            String downloadUrl = _Functions.GetServerUrl(FuelCalculator.this, "update_server_url", R.string.update_server_url) + "/apks/" + _Functions.GlobalVars.cNewPkgName;
            String extStorageDirectory = getApplicationInfo().dataDir;
            File folder = new File(extStorageDirectory, "updates");

            // mkdir returns false when the folder already exists, which is the normal case after
            // the first update.
            if (!folder.mkdir()) {
                Log.d("Update", "Folder '" + folder + "' already exists !");
            } else {
                Log.d("Update", "Folder '" + folder + "' created !");
            }

            try {
                File tmpPkgFile = new File(folder, _Functions.GlobalVars.cNewPkgName);

                // An existing file of the same name is kept and then overwritten by the stream
                // below.
                tmpPkgFile.createNewFile();
                URL url = new URL(downloadUrl);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);

                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();

                FileOutputStream fileOutputStream = new FileOutputStream(tmpPkgFile);

                // Reads in 1 MiB blocks. After each block the running byte total is divided by
                // 1024 * 1024 and truncated, so a 2.5 MiB download reports 0, 1 and 2.
                byte[] buffer = new byte[1024 * 1024];
                float MBytes = 0;
                int bufferLength;

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    MBytes += bufferLength;
                    fileOutputStream.write(buffer, 0, bufferLength);

                    publishProgress((int) (MBytes / (1024L * 1024L)));
                }

                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to download new APK to update !");
                // The buttons are restored on the main thread, in onPostExecute.
                return e.toString();
            }

            // null tells onPostExecute the download succeeded; an IOException returns its text
            // instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts.
            btn.setText(getString(R.string.downloading_msg));
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            int mBytes = progress[0];
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Update download length: " + mBytes);
            }
            // Example: after 3 whole mebibytes the button shows the downloading text followed by
            // the count 3 and the megabytes text.
            btn.setText(MessageFormat.format("{0} ({1} {2})", getString(R.string.downloading_msg), mBytes, getString(R.string.megabytes_text)));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed download restores the buttons, the fill button only in the full version, and offers no installer.
            if (result != null) {
                if (_Functions.GlobalVars.bUnlockedFullVersion) {
                    findViewById(R.id.fuel_fill_ready_button).setVisibility(View.VISIBLE);
                }
                btn.setText(btnDefaultValue);
                return;
            }

            // Rebuilds the path used in doInBackground: data directory, updates folder, package
            // file name.
            File updatedFile = new File(getApplicationInfo().dataDir + "/updates/" + _Functions.GlobalVars.cNewPkgName);
            // FileProvider turns the private file into a content URI; the authority must match the
            // provider the app declares, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(FuelCalculator.this.getApplicationContext(), "com.selravik.ethanolmixerpro.fileprovider", updatedFile);

            // The read grant lets the installer open the content URI without access to the data
            // directory.
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(apkUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            btn.setText(btnDefaultValue);

            startActivity(intent);
        }

    }


    /**
     * Builds the about text from the installed package info and shows it in the app's custom
     * dialog.
     */
    private void ShowAppAboutDialogBox(Context context) {
        String Changelog = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
        assert info != null;

        // The changelog is a fixed string; the length check leaves out the heading when it is
        // empty.
        String history = "Added ads support Upgrade to be Android 16 compatible Upgrade to be Android 15 compatible";
        if (history.length() > 0) {
            Changelog = "\n\nChangelog:\n" + history;
        }

        // versionName and versionCode come from the installed package, so they always match the
        // running build.
        String cText = getString(R.string.app_name) + "\n" + getString(R.string.by_text) + " Alex Sample\n(alex.sample@fuelmixer.example)" + "\n\nVersion: " + info.versionName + " (" + info.versionCode + ")" + Changelog;

        _Functions.ShowCustomDialogBox(this, "I", getString(R.string.about_text), cText, getString(R.string.ok_text), false);
    }


    /**
     * Shares the CSV fuel log as a stream through the system chooser. A missing file is only
     * logged, and a file holding only the header line shows a toast instead.
     */
    public final void ShareCSVDataFile(Context c) {
        File FileToBeShared = new File(_Functions.getFileLog(c));

        if (FileToBeShared.exists()) {
            if (BuildConfig.DEBUG)
                Log.d(TAG, "CSV file found, trying to share CSV logs...");

            try (Stream<String> lines = Files.lines(Paths.get(_Functions.getFileLog(c)))) {
                List<String> result = lines.collect(Collectors.toList());

                // One line or none means only the header written by CreateCSVFileHeader, so there
                // is nothing worth sending.
                if (result.size() <= 1) {
                    _Functions.ShowCustomToast(this, this, getString(R.string.csv_data_file_does_not_contain_records_msg));
                } else {
                    // Same provider authority as the update installer; the read grant lets the
                    // chosen app open the file.
                    Uri uri = FileProvider.getUriForFile(c, "com.selravik.ethanolmixerpro.fileprovider", FileToBeShared);

                    Intent shareIntent = new Intent()
                            .setAction(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .setData(uri)
                            .putExtra(Intent.EXTRA_STREAM, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent goShare = Intent.createChooser(shareIntent, getString(R.string.share_csv_logs_menu_text));
                    startActivity(goShare);
                }

            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "CSV file does not exist !");
        }
    }


    /**
     * Asks for a numeric code and compares it with the two codes _Functions generates. A match
     * restarts the app through Launcher so the unlocked state is read afresh; any other input
     * closes the dialog without feedback.
     */
    public final void UnlockFullVersion(Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(c.getString(R.string.unlock_full_version_code_text));
        builder.setIcon(R.drawable.ic_baseline_lock_open_24);

        final EditText input = new EditText(c);
        // Only digits can be typed, and the input is masked like a password.
        input.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        builder.setView(input);

        builder.setPositiveButton(c.getString(R.string.ok_text),
                (dialog, which) -> {
                    // If UnlockCode is valid, then create unlock token file
                    if (input.getText().toString().equals(_Functions.GenerateUnlockCode())) {
                        // The Unlock code is still valid so we can create the file
                        _Functions.CreateUnlockToken(c);

                        // finishAffinity closes this and every other activity in the task, so the
                        // restart runs onCreate again and picks up the new token.
                        startActivity(new Intent(c, Launcher.class));
                        finishAffinity();

                        // Permanent unlock code grants a permanent license
                    } else if (input.getText().toString().equals(_Functions.GeneratePermanentUnlockCode())) {
                        // The second code stores a permanent_license flag instead of a token file,
                        // then restarts the app the same way.
                        Toast.makeText(c, R.string.free_forever_msg, Toast.LENGTH_SHORT).show();
                        _Functions.WriteBooleanPrefs(this, "permanent_license", true);
                        startActivity(new Intent(c, Launcher.class));
                        finishAffinity();
                    }

                });

        builder.setNegativeButton(c.getString(R.string.cancel_text),
                (dialog, which) -> dialog.cancel());

        builder.show();
    }

    /**
     * Shows the full-version feature list in the app's custom dialog.
     */
    private void FullVersionCapabilitiesDialogBox(Context c) {
        PackageManager manager = c.getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(
                    c.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }

        assert info != null;
        _Functions.ShowCustomDialogBox(this, "I", getString(R.string.included_in_full_version_text), getString(R.string.full_versions_capabilities_msg), getString(R.string.ok_text), false);
    }


    /**
     * Shares the app's store page text through the system chooser.
     */
    private static void shareApp(Context c) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // NEW_TASK lets this static helper start the chooser from any Context, not only from an
        // activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.selravik.ethanolmixerpro");
        c.startActivity(Intent.createChooser(shareIntent, c.getString(R.string.share_using_text)));
    }


    public final void openPrivacyPolicyWebPage() {
        String url = "https://docs.fuelmixer.example/privacy-policy";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no app can handle the URI; then nothing is started,
        // instead of an ActivityNotFoundException being thrown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();

        // Each time this screen is destroyed, an explicit broadcast with the
        // RestartDistanceUpdaterService action goes to DistanceUpdaterRestarter.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("RestartDistanceUpdaterService");
        broadcastIntent.setClass(this, DistanceUpdaterRestarter.class);
        this.sendBroadcast(broadcastIntent);
    }


    /**
     * Copies the fuel names, unit codes and current and target mixes from preferences into
     * GlobalVars, then sets the fuel unit name and liter coefficient. It must run before any
     * quantity is formatted.
     */
    private void LoadFuelConstants() {
        // Get custom gas/ethanol names from settings
        _Functions.GlobalVars.GasAlias = _Functions.ReadStringPrefs(this, "gas_name");
        _Functions.GlobalVars.EthanolAlias = _Functions.ReadStringPrefs(this, "ethanol_name");


        // Get measure unit and store it in global variable
        _Functions.GlobalVars.cFuelMeasureUnitValue = _Functions.ReadStringPrefs(this, "measure_unit_value");
        _Functions.GlobalVars.cDistanceMeasureUnitValue = _Functions.ReadStringPrefs(this, "distance_unit_value");

        // Get Current and Target ethanol mix
        _Functions.GlobalVars.CurrentEthanolMixInTank = _Functions.ReadStringPrefs(this, "car_current_ethanol_mix");
        _Functions.GlobalVars.TargetEthanolMixInTank = _Functions.ReadStringPrefs(this, "car_target_ethanol_mix");

        // Makes measure unit conversion applicable in order to display calculated values in selected UOM
        if (_Functions.GlobalVars.cFuelMeasureUnitValue != null) {
            // Unit code 0 means liters; any other non-null code means US gallons at 3.78541 liters
            // each. A null code leaves the previous name and coefficient in place.
            if (_Functions.GlobalVars.cFuelMeasureUnitValue.equals("0")) {
                _Functions.GlobalVars.cFuelMeasureUnitName = getString(R.string.liters_text);
                _Functions.GlobalVars.nFuelCoef = 1;
            } else {
                _Functions.GlobalVars.cFuelMeasureUnitName = getString(R.string.gallons_text);
                _Functions.GlobalVars.nFuelCoef = 3.78541;
            }
        }
    }


    /**
     * Finds the current season from the four stored day-of-year bounds, loads that season's
     * gasoline and ethanol-fuel contents, and mirrors them to the current_season preferences and
     * labels. It then refreshes the mix labels, the fuel names and the pump service interval. All
     * four bounds must exist, or requireNonNull throws.
     */
    private void UpdateSeasonAndFuelVariables() {
        // Gets current value for each season and VERIFIES none of them is NULL
        int nStartHotSeasonDay = Integer.parseInt(Objects.requireNonNull(_Functions.ReadStringPrefs(this, "hot_season_from_day")));
        int nEndHotSeasonDay = Integer.parseInt(Objects.requireNonNull(_Functions.ReadStringPrefs(this, "hot_season_to_day")));
        int nStartColdSeasonDay = Integer.parseInt(Objects.requireNonNull(_Functions.ReadStringPrefs(this, "cold_season_from_day")));
        int nEndColdSeasonDay = Integer.parseInt(Objects.requireNonNull(_Functions.ReadStringPrefs(this, "cold_season_to_day")));

        // DAY_OF_YEAR runs from 1 to 365, or 366 in a leap year, in the device time zone.
        Calendar dCalendar = Calendar.getInstance();
        Date dDate = new Date();
        dCalendar.setTime(dDate);

        int today = dCalendar.get(Calendar.DAY_OF_YEAR);

        // Cold and Hot seasons affect gasoline and ethanol from station.
        // Cold and Hot seasons are the days of year defined by the fuel station, to either use higher or lower fuel mixes (remember if you live in the North or South hemisphere)

        // If Today Day of Year (dayOfYear) is between nStartHotSeasonDay and nEndHotSeasonDay, then the current season is HOT (the range may run over New Year)
        if (nStartHotSeasonDay <= nEndHotSeasonDay ? today >= nStartHotSeasonDay && today <= nEndHotSeasonDay : today >= nStartHotSeasonDay || today <= nEndHotSeasonDay) {
            // The hot season is tested first, so a day inside both ranges counts as hot. A range
            // whose start is after its end wraps over New Year: start 300 and end 60 match both
            // day 320 and day 30.
            _Functions.GlobalVars.CurrentSeason = "H"; // Change current season to Hot Season

            // Get HOT SEASON values
            String cParam = _Functions.ReadStringPrefs(this, "gas_hot_season_ethanol_mix");
            // Every season's values follow one pattern: a stored value replaces the field, a
            // missing one is seeded from the field's current value, and the result is copied to
            // the current_season keys.
            if (cParam != null) {
                GasEthanolContentPercent = cParam;
            } else {
                _Functions.WriteStringPrefs(this, "gas_hot_season_ethanol_mix", GasEthanolContentPercent);
            }

            _Functions.WriteStringPrefs(this, "current_season_gas_ethanol_content", GasEthanolContentPercent);

            cParam = _Functions.ReadStringPrefs(this, "ethanol_hot_season_ethanol_mix");


            // Setting the slider progress also fires its change listener, which recomputes the mix
            // and writes the same value back to this season's key.
            if (cParam != null) {
                EthanolEthanolContentPercent = cParam;
                CurrentEthanolRealContentValue.setText(String.format(": %s%%", cParam));
                CurrentEthanolRealContentSliderValue.setProgress(Integer.parseInt(cParam));
            } else {
                _Functions.WriteStringPrefs(this, "ethanol_hot_season_ethanol_mix", EthanolEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_ethanol_ethanol_content", EthanolEthanolContentPercent);

            // The label shows the season name with its stored start and end dates.
            CurrentSeason.setText(String.format(": %s%s", getResources().getString(R.string.hot_season_text), " (" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "hot_season_from_day"))) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "hot_season_to_day"))) + ")"));
        }

        else if (today >= nStartColdSeasonDay && (nStartColdSeasonDay > nEndColdSeasonDay || today <= nEndColdSeasonDay)) {
            // Else If Today Day of Year (dayOfYear) is between nStartColdSeasonDay and nEndColdSeasonDay, or the end of the year when the cold season runs over New Year, then the current season is COLD
            _Functions.GlobalVars.CurrentSeason = "C"; // Change current season to Cold Season

            // Get COLD SEASON values
            String cParam = _Functions.ReadStringPrefs(this, "gas_cold_season_ethanol_mix");
            // Cold season reached through its start: today is on or after the start, and either
            // the range wraps over New Year or today is not past the end.
            if (cParam != null) {
                GasEthanolContentPercent = cParam;
            } else {
                _Functions.WriteStringPrefs(this, "gas_cold_season_ethanol_mix", GasEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_gas_ethanol_content", GasEthanolContentPercent);

            cParam = _Functions.ReadStringPrefs(this, "ethanol_cold_season_ethanol_mix");
            if (cParam != null) {
                EthanolEthanolContentPercent = cParam;
                CurrentEthanolRealContentValue.setText(String.format(": %s%%", cParam));
                CurrentEthanolRealContentSliderValue.setProgress(Integer.parseInt(cParam));
            } else {
                _Functions.WriteStringPrefs(this, "ethanol_cold_season_ethanol_mix", EthanolEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_ethanol_ethanol_content", EthanolEthanolContentPercent);

            CurrentSeason.setText(String.format(": %s%s", getResources().getString(R.string.cold_season_text), (" (" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "cold_season_from_day"))) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "cold_season_to_day"))) + ")")));
        }

        else if (today <= nEndColdSeasonDay && nStartColdSeasonDay > nEndColdSeasonDay) {
            // Else If the cold season runs over New Year and Today Day of Year (dayOfYear) is between day 1 of year and nEndColdSeasonDay, then the current season is COLD
            _Functions.GlobalVars.CurrentSeason = "C"; // Change current season to Cold Season

            // Get COLD SEASON values
            String cParam = _Functions.ReadStringPrefs(this, "gas_cold_season_ethanol_mix");
            // Second cold case: a range that wraps over New Year, seen from day 1 up to its end.
            if (cParam != null) {
                GasEthanolContentPercent = cParam;
            } else {
                _Functions.WriteStringPrefs(this, "gas_cold_season_ethanol_mix", GasEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_gas_ethanol_content", GasEthanolContentPercent);

            cParam = _Functions.ReadStringPrefs(this, "ethanol_cold_season_ethanol_mix");
            if (cParam != null) {
                EthanolEthanolContentPercent = cParam;
                CurrentEthanolRealContentValue.setText(String.format(": %s%%", cParam));
                CurrentEthanolRealContentSliderValue.setProgress(Integer.parseInt(cParam));
            } else {
                _Functions.WriteStringPrefs(this, "ethanol_cold_season_ethanol_mix", EthanolEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_ethanol_ethanol_content", EthanolEthanolContentPercent);

            CurrentSeason.setText(String.format(": %s%s", getResources().getString(R.string.cold_season_text), (" (" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "cold_season_from_day"))) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "cold_season_to_day"))) + ")")));
        }

        // If previous 3 tests were wrong, then we're in an interseasonal period between cold and hot
        else {
            // Interseason: today lies in neither range.
            _Functions.GlobalVars.CurrentSeason = "I"; // Change current season to Interseason

            String cParam = _Functions.ReadStringPrefs(this, "gas_int_season_ethanol_mix");
            if (cParam != null) {
                GasEthanolContentPercent = cParam;
            } else {
                _Functions.WriteStringPrefs(this, "gas_int_season_ethanol_mix", GasEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_gas_ethanol_content", GasEthanolContentPercent);

            cParam = _Functions.ReadStringPrefs(this, "ethanol_int_season_ethanol_mix");
            if (cParam != null) {
                EthanolEthanolContentPercent = cParam;
                CurrentEthanolRealContentValue.setText(String.format(": %s%%", cParam));
                CurrentEthanolRealContentSliderValue.setProgress(Integer.parseInt(cParam));
            } else {
                _Functions.WriteStringPrefs(this, "ethanol_int_season_ethanol_mix", EthanolEthanolContentPercent);
            }
            _Functions.WriteStringPrefs(this, "current_season_ethanol_ethanol_content", EthanolEthanolContentPercent);

            String betweenStr = "";
            // Decides which gap today falls in; when the cold end is after the hot start in day
            // numbers the gap wraps, so OR is used. Example with cold 319 to 74 and hot 121 to
            // 273: day 100 lies between 74 and 121, so the label reads cold end to hot start; day
            // 300 fails and gets hot end to cold start.
            if (nEndColdSeasonDay <= nStartHotSeasonDay ? today > nEndColdSeasonDay && today < nStartHotSeasonDay : today > nEndColdSeasonDay || today < nStartHotSeasonDay) {
                betweenStr = " (" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "cold_season_to_day"))) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "hot_season_from_day"))) + ")";
            }
            if (betweenStr.isEmpty()) {
                betweenStr = " (" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "hot_season_to_day"))) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(_Functions.ReadStringPrefs(this, "cold_season_from_day"))) + ")";
            }

            CurrentSeason.setText(String.format(": %s%s", getResources().getString(R.string.interseason_short_text), betweenStr));
        }

        // The current and target mixes are read again; if either preference is missing, the
        // GlobalVars value is stored in its place, so that value must not be null.
        String cParam = _Functions.ReadStringPrefs(this, "car_current_ethanol_mix");
        if (cParam != null) {
            _Functions.GlobalVars.CurrentEthanolMixInTank = cParam;
        } else {
            _Functions.WriteStringPrefs(this, "car_current_ethanol_mix", _Functions.GlobalVars.CurrentEthanolMixInTank);
        }
        cParam = _Functions.ReadStringPrefs(this, "car_target_ethanol_mix");
        if (cParam != null) {
            _Functions.GlobalVars.TargetEthanolMixInTank = cParam;
        } else {
            _Functions.WriteStringPrefs(this, "car_target_ethanol_mix", _Functions.GlobalVars.TargetEthanolMixInTank);
        }

        // When the current and target mixes differ, both are shown, target first.
        if (!_Functions.GlobalVars.CurrentEthanolMixInTank.equals(_Functions.GlobalVars.TargetEthanolMixInTank))
            tv_TargetMix.setText(String.format(": %s%s (%s %s%s)", getString(R.string.ethanol_symbol), _Functions.GlobalVars.TargetEthanolMixInTank, getString(R.string.current_text), getString(R.string.ethanol_symbol), _Functions.GlobalVars.CurrentEthanolMixInTank));
        else
            tv_TargetMix.setText(String.format(": %s%s", getString(R.string.ethanol_symbol), _Functions.GlobalVars.TargetEthanolMixInTank));

        // This is to set the gasoline and ethanol name defined by user
        if (_Functions.GlobalVars.GasAlias.length() > 14) {
            // Names longer than 14 characters are cut to 14 so that they fit the labels.
            GasToAddText.setText(_Functions.GlobalVars.GasAlias.substring(0, 14));
        } else {
            GasToAddText.setText(_Functions.GlobalVars.GasAlias);
        }

        if (_Functions.GlobalVars.EthanolAlias.length() > 14) {
            EthanolToAddText.setText(_Functions.GlobalVars.EthanolAlias.substring(0, 14));
            CurrentEthanolRealContentText.setText((CurrentEthanolRealContentText.getText().toString()).replace("[1]", _Functions.GlobalVars.EthanolAlias.substring(0, 14)));
        } else {
            EthanolToAddText.setText(_Functions.GlobalVars.EthanolAlias);
            CurrentEthanolRealContentText.setText((CurrentEthanolRealContentText.getText().toString()).replace("[1]", _Functions.GlobalVars.EthanolAlias));
        }

        // HPFP service distance depends on the current ethanol mix
        int nEthanolMix = Integer.parseInt(_Functions.ReadStringPrefs(this, "car_current_ethanol_mix"));
        // The mix is parsed again from preferences as an integer. The service interval in km
        // shrinks as ethanol grows: E10 gives 30000 and E60 gives 15000, while anything above 70
        // or below 0 falls to 10000.
        if (nEthanolMix >= 0 && nEthanolMix <= 5) {
            // Up to 5% ethanol mix
            _Functions.GlobalVars.nHPFPServiceDistance = 50000; // Km
        } else if (nEthanolMix >= 6 && nEthanolMix <= 30) {
            // From 6% to 30% ethanol mix
            _Functions.GlobalVars.nHPFPServiceDistance = 30000; // Km
        } else if (nEthanolMix >= 31 && nEthanolMix <= 50) {
            // From 31% to 50% ethanol mix
            _Functions.GlobalVars.nHPFPServiceDistance = 20000; // Km
        } else if (nEthanolMix >= 51 && nEthanolMix <= 70) {
            // From 51% to 70% ethanol mix
            _Functions.GlobalVars.nHPFPServiceDistance = 15000; // Km
        } else {
            // All other cases
            _Functions.GlobalVars.nHPFPServiceDistance = 10000; // Km
        }
    }


    /**
     * Shows the vehicle name and tank capacity, sets the units and logo, and sets the fuel slider
     * maximum. A null cVehicle means a custom vehicle from preferences; otherwise it is an index
     * into the built-in vehicle arrays.
     */
    private void setvehicledata(Context c, String cVehicle) {
        if (cVehicle == null) {
            // An absent or empty name shows the generic text.
            String displayName = (_Functions.ReadStringPrefs(c, "vehicle_name") == null || Objects.equals(_Functions.ReadStringPrefs(c, "vehicle_name"), ""))
                    ? getString(R.string.generic_text)
                    : _Functions.ReadStringPrefs(c, "vehicle_name");

            tv_VehicleName.setText(MessageFormat.format(": {0}", displayName));

            // A missing or empty capacity falls back to 50 liters.
            if (_Functions.ReadStringPrefs(c, "car_fuel_capacity") == null || Objects.equals(_Functions.ReadStringPrefs(c, "car_fuel_capacity"), ""))
                _Functions.SetVehicleTankCapacity(c, 50);
            else
                _Functions.SetVehicleTankCapacity(c, Integer.parseInt(_Functions.ReadStringPrefs(c, "car_fuel_capacity")));

        } else {
            // mps_type and tank_capacity_liters must list the vehicles in the same order, since
            // one index reads both, and the index must be in range for both arrays.
            String[] carName = c.getResources().getStringArray(R.array.mps_type);

            tv_VehicleName.setText(MessageFormat.format(": {0}", carName[Integer.parseInt(cVehicle)]));
            _Functions.SetVehicleTankCapacity(c, Integer.parseInt(c.getResources().getStringArray(R.array.tank_capacity_liters)[Integer.parseInt(cVehicle)]));

            // On new vehicle selection, set default value for unit
            if (_Functions.GlobalVars.cFuelMeasureUnitValue.equals("0")) {
                // This branch reads cFuelMeasureUnitValue without a null check, so
                // LoadFuelConstants must have run first.
                _Functions.GlobalVars.cFuelMeasureUnitName = getString(R.string.liters_text);
                _Functions.GlobalVars.nFuelCoef = 1;
            } else {
                _Functions.GlobalVars.cFuelMeasureUnitName = getString(R.string.gallons_text);
                _Functions.GlobalVars.nFuelCoef = 3.78541;
            }
        }

        // Set default distance unit
        if (_Functions.GlobalVars.cDistanceMeasureUnitValue.equals("0")) {
            // Distance unit code 0 means kilometres; any other value means miles at 0.621371 per
            // kilometre. The code must already be loaded, or equals throws.
            _Functions.GlobalVars.cDistanceMeasureUnitName = getString(R.string.kilometers_text);
            _Functions.GlobalVars.nDistanceCoef = 1;
        } else {
            _Functions.GlobalVars.cDistanceMeasureUnitName = getString(R.string.miles_text);
            _Functions.GlobalVars.nDistanceCoef = 0.621371;
        }

        String cLogo = _Functions.ReadStringPrefs(c, "selected_vehicle_banner");
        // The banner key is passed on as stored, even when it is null.
        _Functions.SetAppLogo(cLogo, logo);

        String displayText;

        if (_Functions.GlobalVars.cFuelMeasureUnitValue.equals("0")) {
            // In liters the capacity is divided by 1 and shown as MessageFormat renders it; in
            // gallons it gets two decimals with a dot. Example: a 50 L tank shows 50 liters, or
            // 13.21 gallons.
            displayText = MessageFormat.format(": {0} {1}", (_Functions.GlobalVars.nVehicleTankCapacityLiters / _Functions.GlobalVars.nFuelCoef), _Functions.GlobalVars.cFuelMeasureUnitName);
        } else {
            // If Gallons the two decimals and replace , (comma) with . (point)
            displayText = MessageFormat.format(": {0} {1}", String.format(Locale.ROOT, "%.2f", _Functions.GlobalVars.nVehicleTankCapacityLiters / _Functions.GlobalVars.nFuelCoef).replace(",", "."), _Functions.GlobalVars.cFuelMeasureUnitName);
        }

        tv_TankCapacity.setText(displayText);
        // The level slider counts liters up to the tank capacity, so its progress is in liters
        // whatever the display unit.
        ActualFuelLevelValue.setMax(_Functions.GlobalVars.nVehicleTankCapacityLiters);
    }

    /**
     * Chooses between plus and minus buttons and sliders for the fuel level and partial fill
     * inputs. Only the full version follows the stored preference; the free version always gets
     * sliders.
     */
    private void setButtonOrSliderMode() {
        if (_Functions.GlobalVars.bUnlockedFullVersion) {
            // If FULL version, then set value read from preference (default is false to use SLIDERS instead of Buttons)
            _Functions.GlobalVars.bButtonVersion = _Functions.ReadBooleanPrefs(this, "use_buttons_instead_of_sliders");
        } else {
            // If FREE version, set value to false to use SLIDERS as usual
            _Functions.GlobalVars.bButtonVersion = false;
        }

        if (_Functions.GlobalVars.bButtonVersion) {
            // If Buttons version, then show BUTTONS and HIDE sliders
            findViewById(R.id.ActualFuelLevelButtonRow).setVisibility(View.VISIBLE);
            findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.VISIBLE);
            findViewById(R.id.ActualFuelLevelSliderRow).setVisibility(View.GONE);
            findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.GONE);
        } else {
            // Else, if not Buttons version, then show SLIDERS and HIDE Buttons
            findViewById(R.id.ActualFuelLevelButtonRow).setVisibility(View.GONE);
            findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.GONE);
            findViewById(R.id.ActualFuelLevelSliderRow).setVisibility(View.VISIBLE);
            findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Full version only: writes the semicolon-separated header row when the log file does not
     * exist yet, so an existing log is never rewritten.
     */
    private void CreateCSVFileHeader() {
        if (_Functions.GlobalVars.bUnlockedFullVersion) {
            String csvFuelHistoryFile = _Functions.getFileLog(this);

            // Create CSV Header if file does not exist !
            if (!(new File(csvFuelHistoryFile).exists())) {
                // Eleven columns. The last header includes the distance the consumption figure
                // refers to: 100 km with kilometres, or 100 times the miles coefficient otherwise.
                String cData = getString(R.string.csv_date_header) + ";" + getString(R.string.csv_time_header) + ";" + // Date and time header
                        getString(R.string.csv_fuel_measure_unit_header) + ";" +  // Volume measure unit text
                        getString(R.string.csv_fuel_filled_header) + ";" + // Fuel filled quantity header
                        getString(R.string.csv_ethanol_filled_header) + ";" + // Ethanol filled quantity header

                        getString(R.string.csv_current_e_mix_header) + ";" + // Current ethanol mix header
                        getString(R.string.csv_target_e_mix_header) + ";" + // Target ethanol mix header

                        getString(R.string.csv_distance_measure_unit_text) + ";" + // Distance measure unit header

                        getString(R.string.csv_current_odo_header) + ";" + // Current ODO distance header
                        getString(R.string.csv_distance_since_last_fuel_fill_header) + ";" + // Distance traveled since last fuel fill header
                        getString(R.string.csv_avg_fuel_consumption_header_1) + " " + (_Functions.GlobalVars.nDistanceCoef * 100) + " " + _Functions.GlobalVars.cDistanceMeasureUnitName + " " + getString(R.string.csv_avg_fuel_consumption_header_2); // Average Fuel Consumption for the last 100 Units of Distances

                try {
                    // A failure only prints a stack trace; the success message is logged only in
                    // debug builds.
                    if (CsvHandler.WriteToCSV(csvFuelHistoryFile, cData) && BuildConfig.DEBUG) {
                        Log.d(TAG, "Created CSV file and header");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sets up everything the main screen needs once the settings exist: feature gating, the update
     * check, fuel constants, the saved fuel level, all slider and button listeners and, last, the
     * distance service. Every listener feeds CalculateMixAndUpdateFields, and the level listener
     * also saves the level.
     */
    private void FuelCalculatorRuntime(Context c) {
        // If any permission the service needs is missing, GPS odometer updates are switched off,
        // so the service start check at the end of this method fails.
        if (!_Functions.ServiceHasAllExecutionPermissions(this)) {
            // If any Distance Updater Service permission is missing, disable the GPS odometer update
            _Functions.WriteBooleanPrefs(this, "allow_gps_data_update_odo_distance", false);
        }

        if (_Functions.GlobalVars.bUnlockedFullVersion) {
            // Fuel filled button opens the real fuel filled screen, only in the full version
            oFuelFillReadyButton.setOnClickListener(this::onClickFuelFilledFinalActivity);
        } else {
            oFuelFillReadyButton.setVisibility(View.GONE);
            if (BuildConfig.DEBUG)
                Log.i(TAG, "This is a FREE and not unlocked version, so no extended options available unless unlock full version !");
        }

        // Check if NEW VERSION IS AVAILABLE and display it
        if (_Functions.IsNetworkAvailable(this) && !_Functions.GlobalVars.bIsNewPackageVersionAvailable) {
            // Runs at most one check per process, because a positive reply sets the flag tested
            // here.
            CheckForNewVersion(c, oNewVersionAvailable);
        }

        // The free version hides the ethanol content controls and all partial fill controls.
        if (!_Functions.GlobalVars.bUnlockedFullVersion) {
            CurrentEthanolRealContentSliderValue.setVisibility(View.GONE);
            CurrentEthanolRealContentText.setVisibility(View.GONE);
            CurrentEthanolRealContentValue.setVisibility(View.GONE);
            PartialFuelFillLevelValue.setVisibility(View.GONE);
            PartialFuelFillTextRow.setVisibility(View.GONE);
            oFuelFillReadyButton.setVisibility(View.GONE);
        }

        // Load fuel constants
        LoadFuelConstants();

        // Partial fill text defaults to filling up the tank
        PartialFuelFillText.setText(getString(R.string.fill_up_the_tank_text));


        // Partial fill cannot exceed the remaining tank space
        PartialFuelFillLevelValue.setMax(_Functions.GlobalVars.nVehicleTankCapacityLiters - ActualFuelLevelValue.getProgress());

        // Defined to show the fuel text and percentage
        ActualFuelLevelShowValue = findViewById(R.id.FuelActualLevelValueText);
        ActualFuelLevelShowValuePercent = findViewById(R.id.FuelActualLevelValuePercent);

        // The saved level in whole liters; 15 is used and stored when none exists.
        FuelLevel = _Functions.ReadStringPrefs(this, "actual_fuel_level_value");
        if (FuelLevel == null) {
            FuelLevel = String.valueOf(15);
            _Functions.WriteStringPrefs(this, "actual_fuel_level_value", String.valueOf(15));
        }

        // No listener fires here, because the listeners are attached only below, so the partial
        // fill maximum is updated by hand.
        ActualFuelLevelValue.setProgress(Integer.parseInt(FuelLevel));
        // The remaining tank space, now that the saved fuel level is set
        PartialFuelFillLevelValue.setMax(_Functions.GlobalVars.nVehicleTankCapacityLiters - ActualFuelLevelValue.getProgress());

        // Seeded once with the current level when absent.
        if (_Functions.ReadStringPrefs(this, "last_fuel_qty_on_pump_arrival") == null) {
            _Functions.WriteStringPrefs(this, "last_fuel_qty_on_pump_arrival", FuelLevel);
        }

        // Add a slider change listener to the Current Ethanol Real Content Slider
        CurrentEthanolRealContentSliderValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int NewEthanolRealContentPercent, boolean fromUser) {
                // Runs for user drags and also for setProgress calls from
                // UpdateSeasonAndFuelVariables. The new content is used at once, with the level
                // read back from preferences rather than from FuelLevel.
                EthanolEthanolContentPercent = String.valueOf(NewEthanolRealContentPercent);
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, Double.parseDouble(_Functions.ReadStringPrefs(getApplicationContext(), "actual_fuel_level_value")));
                CurrentEthanolRealContentValue.setText(String.format(": %d%%", NewEthanolRealContentPercent));

                // Persist the ethanol content for the current season
                if (Objects.equals(_Functions.GlobalVars.CurrentSeason, "C")) {
                    // Save to preference for the Cold Season
                    _Functions.WriteStringPrefs(getApplicationContext(), "ethanol_cold_season_ethanol_mix", String.valueOf(NewEthanolRealContentPercent));
                } else {
                    if (Objects.equals(_Functions.GlobalVars.CurrentSeason, "H")) {
                        // Save to preference for the Hot Season
                        _Functions.WriteStringPrefs(getApplicationContext(), "ethanol_hot_season_ethanol_mix", String.valueOf(NewEthanolRealContentPercent));
                    } else {
                        if (Objects.equals(_Functions.GlobalVars.CurrentSeason, "I")) {
                            // Save to preference for the Interseason
                            _Functions.WriteStringPrefs(getApplicationContext(), "ethanol_int_season_ethanol_mix", String.valueOf(NewEthanolRealContentPercent));
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // thisActivity is passed because inside this anonymous class this refers to the
                // listener.
                _Functions.ShowCustomToast(thisActivity, getApplicationContext(), getString(R.string.ethanol_changed_for_season).replace("[1]", _Functions.GlobalVars.EthanolAlias));
            }
        });

        // Add a slider change listener to the Actual Fuel Level Slider
        ActualFuelLevelValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int newFuelLevel, boolean fromUser) {
                // Each change redraws the level and the mix, then saves the level; c is the
                // context passed to FuelCalculatorRuntime.
                UpdateFuelLevelValue(ActualFuelLevelShowValue, ActualFuelLevelShowValuePercent, newFuelLevel);
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, newFuelLevel);

                // Persist the current fuel level
                FuelLevel = String.valueOf(newFuelLevel);
                _Functions.WriteStringPrefs(c, "actual_fuel_level_value", FuelLevel);

                if (_Functions.GlobalVars.bUnlockedFullVersion) {
                    // Full version only: the partial fill maximum follows the free space, and the
                    // partial slider is set to that maximum, which means fill up the tank.
                    PartialFuelFillLevelValue.setMax(_Functions.GlobalVars.nVehicleTankCapacityLiters - (ActualFuelLevelValue.getProgress()));

                    // Show text inside value to user in regards to slider movement
                    PartialFuelFillLevelValue.setProgress(PartialFuelFillLevelValue.getMax()); // Once Fuel Filled progress at maximum value, then tank is full
                    if (PartialFuelFillLevelValue.getProgress() < PartialFuelFillLevelValue.getMax()) {
                        PartialFuelFillText.setText(String.format("%s %d %s", getString(R.string.add_only_text), PartialFuelFillLevelValue.getProgress(), _Functions.GlobalVars.cFuelMeasureUnitName));
                    } else {
                        PartialFuelFillText.setText(getString(R.string.fill_up_the_tank_text));
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Add a slider change listener to the Partial Fuel Fill Level Slider
        PartialFuelFillLevelValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
                // Liters left unfilled below the maximum. The mix is then computed as if those
                // liters were already in the tank at the current mix, so the added fuel covers
                // only the chosen partial amount. Example: 50 L tank, 10 L in, partial fill 30 of
                // 40: 10 L unfilled, computed for a level of 20 L with 30 L to add.
                double dRemoveLiters = (PartialFuelFillLevelValue.getMax() - PartialFuelFillLevelValue.getProgress());

                // Recalculate the mix as if the tank were filled only up to the partial fill level
                CalculateMixAndUpdateFields(E5ToAddValue, E85ToAddValue, ((_Functions.GlobalVars.nVehicleTankCapacityLiters - (_Functions.GlobalVars.nVehicleTankCapacityLiters - (ActualFuelLevelValue.getProgress() + dRemoveLiters)))));


                // Show text inside value to user in regards to slider movement
                if (PartialFuelFillLevelValue.getProgress() < PartialFuelFillLevelValue.getMax()) {
                    // Below the maximum the text shows the partial amount; at the maximum it reads
                    // fill up the tank.
                    PartialFuelFillText.setText(getString(R.string.add_only_text) + " " + PartialFuelFillLevelValue.getProgress() + " " + _Functions.GlobalVars.cFuelMeasureUnitName);
                } else {
                    PartialFuelFillText.setText(getString(R.string.fill_up_the_tank_text));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Actual Fuel Level smaller button
        // Reduces 1 unit every press
        ActualFuelLevelValueMinusButton.setOnClickListener(v -> {
            // SeekBar keeps setProgress within its range, so minus at 0 or plus at the maximum
            // changes nothing. Any change fires the slider's listener exactly as a drag would.
            SeekBar seekBar = findViewById(R.id.ActualFuelLevelSlider);
            int NewFuelLevel = seekBar.getProgress() - 1;
            seekBar.setProgress(NewFuelLevel);
        });

        // Actual Fuel Level higher button
        // Increases 1 unit every press
        ActualFuelLevelValuePlusButton.setOnClickListener(v -> {
            SeekBar seekBar = findViewById(R.id.ActualFuelLevelSlider);
            int NewFuelLevel = seekBar.getProgress() + 1;
            seekBar.setProgress(NewFuelLevel);
        });

        // Partial Fuel Fill smaller button
        // Reduces 1 unit every press
        PartialFuelLevelValueMinusButton.setOnClickListener(v -> {
            // Same one-liter stepping for the partial fill slider, kept within its range.
            SeekBar seekBar = findViewById(R.id.PartialFuelFillLevelSlider);
            int NewFuelLevel = seekBar.getProgress() - 1;
            seekBar.setProgress(NewFuelLevel);
        });

        // Partial Fuel Fill higher button
        // Increases 1 unit every press
        PartialFuelLevelValuePlusButton.setOnClickListener(v -> {
            SeekBar seekBar = findViewById(R.id.PartialFuelFillLevelSlider);
            int NewFuelLevel = seekBar.getProgress() + 1;
            seekBar.setProgress(NewFuelLevel);
        });

        // If application is FULL and unlocked, disclosure accepted and location permissions granted, start the distance updater service
        if (_Functions.GlobalVars.bUnlockedFullVersion && _Functions.DisclosurePositionAccepted(this) && _Functions.ReadBooleanPrefs(this, "allow_gps_data_update_odo_distance") && _Functions.ForegroundLocationPermissionsGranted(this) && _Functions.BackgroundLocationPermissionsGranted(this)) {
            // Start the service only if it is not already running
            if (!DistanceUpdater.isRunning()) {
                // The service starts in the foreground only when all of these hold: full version,
                // accepted disclosure, GPS updates enabled, and both foreground and background
                // location permissions granted. It must also not be running already, and a failure
                // to start is only logged.
                try {
                    ContextCompat.startForegroundService(this, new Intent(this, DistanceUpdater.class).setAction(DistanceUpdater.ACTION_START_FOREGROUND_SERVICE));
                    _Functions.ShowCustomToast(this, this, getString(R.string.distance_updater_service_started_msg));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Unable to start Distance updater service");
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Ad initialization callback; the status is not used.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }
}
