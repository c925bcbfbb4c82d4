/*
 * Handles several unrelated broadcasts. On every call it first may register AccStatesReceiver at
 * runtime, then it dispatches on the action. Two custom actions carry data from other apps, an
 * ethanol mix percentage and a fuel gauge percentage; each is validated, written to string
 * preferences, and then the method returns. Every other action falls through to a gated start of
 * the DistanceUpdater foreground service, with a toast naming the reason for power connected,
 * screen on or package replaced. Because registration comes before the dispatch, it also runs for
 * the two data broadcasts.
 */
package com.selravik.mpsfuel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selravik.mpsfuel.BuildConfig;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel._Functions;
import com.selravik.mpsfuel.services.DistanceUpdater;

import java.util.Objects;

public class MainReceiver extends BroadcastReceiver {
    private static final String TAG = "com.example.ethanolmixerpro -> " + MainReceiver.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {

        //check if this is an FYT platform
        boolean FYTPlatform = false;
        // The property counts as present only when it is non-null and non-empty; it is read once
        // for each test.
        if (_Functions.queryGetProp("ro.fyt.platform") != null && !_Functions.queryGetProp("ro.fyt.platform").equals("")) {
            FYTPlatform = true;
        }

        //if FYT platform, register a receiver for the ACC on / off broadcasts
        if (FYTPlatform) {
            try {
                // A new receiver instance is created and registered on each call.
                // RECEIVER_EXPORTED lets broadcasts sent by other apps reach it, and priority 999
                // places it ahead of lower-priority receivers for ordered broadcasts.
                AccStatesReceiver accStatesReceiver = new AccStatesReceiver();
                IntentFilter accStatesReceiverFilter = new IntentFilter();
                accStatesReceiverFilter.addAction("com.fyt.boot.ACCON");
                accStatesReceiverFilter.addAction("com.fyt.boot.ACCOFF");
                accStatesReceiverFilter.setPriority(999);
                ContextCompat.registerReceiver(context, accStatesReceiver, accStatesReceiverFilter, ContextCompat.RECEIVER_EXPORTED);
                Log.i(TAG, "Enabling BroadcastReceiver for ACC states...");
            } catch (Exception e) {
                // No exception type is told apart: any registration failure is logged under this
                // message, and onReceive carries on with the action dispatch.
                Log.i(TAG, "BroadcastReceiver for ACC states is already enabled.");
                e.printStackTrace();
            }
        }

        // if the intent came from the ESI app, store the current ethanol mix
        if (Objects.equals(intent.getAction(), "action.setcurrentethanolmix")) {
            // A null or empty extra stores nothing, and the method still returns, so the
            // service-start logic below never runs for this action.
            String cEthanolMix = intent.getStringExtra("ethanol_mix");
            if (null != cEthanolMix && !cEthanolMix.isEmpty()) {
                int iEthanolMix;
                try {
                    // trim accepts surrounding spaces, so " 85 " becomes 85. Values outside 0 to
                    // 100 are dropped silently, without the toast.
                    iEthanolMix = Integer.parseInt(cEthanolMix.trim());
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Ignoring non-numeric ethanol_mix value");
                    return;
                }
                if (iEthanolMix >= 0 && iEthanolMix <= 100) {
                    Toast.makeText(context.getApplicationContext(),context.getApplicationContext().getString(R.string.received_e_data_from_esi_msg), Toast.LENGTH_LONG).show();
                    _Functions.WriteStringPrefs(context, "car_current_ethanol_mix", String.valueOf(iEthanolMix));
                }
            }
            return;
        }


        // fuel gauge percentage converted into the tank content
        if (Objects.equals(intent.getAction(), "action.setfuelgaugevalueinpercent")) {
            String cFuelLevelPercent = intent.getStringExtra("fuel_gauge");
            if (null != cFuelLevelPercent && !cFuelLevelPercent.isEmpty()) {
                float fFuelLevelPercent;
                try {
                    // The gauge is parsed as an int and widened to float, so the division below is
                    // not integer division: with 50 percent and a capacity of 60, 50/100 gives 0.5
                    // and the content is 30, where int math would give 0.
                    fFuelLevelPercent = Integer.parseInt(cFuelLevelPercent.trim());
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Ignoring non-numeric fuel_gauge value");
                    return;
                }
                if (fFuelLevelPercent >= 0 && fFuelLevelPercent <= 100) {
                    // Capacity is kept as a string preference and parsed here. The int cast
                    // truncates, so 33 percent of 55 gives 18.15, stored as "18".
                    int TankCapacity = Integer.parseInt(_Functions.ReadStringPrefs(context, "car_fuel_capacity"));
                    float nNewFuelTankContentValue = (fFuelLevelPercent / 100) * TankCapacity;
                    _Functions.WriteStringPrefs(context, "actual_fuel_level_value", String.valueOf((int) nNewFuelTankContentValue));
                }
            }
            return;
        }

        // GPS (disclosure policy + permissions) - ON / OFF
        if (_Functions.ReadBooleanPrefs(context, "allow_gps_data_update_odo_distance")) {
            String action = intent.getAction();
            // These flags only choose which toast explains the start; an action that sets none of
            // them can still start the service.
            boolean isPower = Objects.equals(action, "android.intent.action.ACTION_POWER_CONNECTED");
            boolean isScreen = Objects.equals(action, "android.intent.action.SCREEN_ON");
            boolean isUpgraded = Objects.equals(action, "android.intent.action.MY_PACKAGE_REPLACED");

            if (BuildConfig.DEBUG) {
                Toast.makeText(context, context.getString(R.string.app_name) + ", Distance updater foreground service enabled in config", Toast.LENGTH_LONG).show();
            }
            if (_Functions.DisclosurePositionAccepted(context.getApplicationContext())) {
                if (_Functions.ServiceHasAllExecutionPermissions(context.getApplicationContext())) {
                    // Start the service to run in foreground only if it is not already running
                    try {
                        // The isRunning check keeps repeated wake-up broadcasts from each issuing
                        // a start and showing the started toast again.
                        if (!DistanceUpdater.isRunning()) {
                            if(isUpgraded) {
                                Toast.makeText(context.getApplicationContext(),context.getApplicationContext().getString(R.string.restarting_app_after_upgrade), Toast.LENGTH_LONG).show();
                            }
                            if(isPower) {
                                Toast.makeText(context.getApplicationContext(),context.getApplicationContext().getString(R.string.restarting_app_after_unit_wake_up), Toast.LENGTH_LONG).show();
                            }
                            if(isScreen) {
                                Toast.makeText(context.getApplicationContext(),context.getApplicationContext().getString(R.string.restarting_app_after_unit_wake_up), Toast.LENGTH_LONG).show();
                            }
                            Log.i(TAG, "Starting Distance updater foreground service as per app settings");
                            Intent DistanceUpdaterIntent = new Intent(context, DistanceUpdater.class)
                                    .setAction(DistanceUpdater.ACTION_START_FOREGROUND_SERVICE);

                            context.startForegroundService(DistanceUpdaterIntent);
                            // Shown only when startForegroundService returned without throwing,
                            // since an exception jumps straight to the catch.
                            Toast.makeText(context, context.getString(R.string.app_name) + " " + context.getString(R.string.distance_updater_service_started_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Start failures are only logged, so the receiver returns normally and
                        // nothing retries until the next qualifying broadcast.
                        e.printStackTrace();
                        Log.e(TAG, "Unable to start Distance updater foreground service");

                        Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                    }
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.w(TAG, context.getString(R.string.app_name) + ", Not all (foreground and or background) execution permissions granted");
                    }
                }
            } else {
                if (BuildConfig.DEBUG) {
                    Log.w(TAG, context.getString(R.string.app_name) + ", Disclosure policy not accepted yet, unable to start service");
                }
            }
        } else {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, context.getString(R.string.app_name) + ", Distance updater background service disabled");
            }
        }
    }
}
