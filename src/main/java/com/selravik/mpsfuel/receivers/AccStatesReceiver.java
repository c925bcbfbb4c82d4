/*
 * Starts the DistanceUpdater foreground service in response to accessory power broadcasts, but
 * only after a chain of gates passes. onReceive returns at the first failed gate, in this fixed
 * order: IsFreeAndUnlocked, the GPS update preference, accepted position disclosure, then the
 * execution permissions. MainReceiver registers this receiver at runtime for both
 * com.fyt.boot.ACCON and com.fyt.boot.ACCOFF, so ACC-off broadcasts also arrive here. They pass
 * the same gates but match neither start branch.
 */
package com.selravik.mpsfuel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selravik.mpsfuel.BuildConfig;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel._Functions;
import com.selravik.mpsfuel.services.DistanceUpdater;

import java.util.Objects;

public class AccStatesReceiver extends BroadcastReceiver {
    private static final String TAG = "com.example.ethanolmixerpro -> " + AccStatesReceiver.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Debug builds toast every received action, including the ACC-off broadcast, which
        // otherwise has no visible effect.
        if (BuildConfig.DEBUG) {
            Toast.makeText(context, context.getString(R.string.app_name) + ", Action: " + intent.getAction(), Toast.LENGTH_LONG).show();
        }

        if (!_Functions.IsFreeAndUnlocked(context)) {
            return;
        }

        // =========================================================
        // GPS-Data-Update Service ON / OFF
        // =========================================================

        // 1) Settings check
        if (!_Functions.ReadBooleanPrefs(context, "allow_gps_data_update_odo_distance")) {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, context.getString(R.string.app_name) + ", Distance updater background service disabled");
            }
            return;
        }

        if (BuildConfig.DEBUG) {
            Toast.makeText(context, context.getString(R.string.app_name) + ", Distance updater foreground service enabled in config", Toast.LENGTH_LONG).show();
        }

        // 2) Disclosure accepted?
        if (!_Functions.DisclosurePositionAccepted(context.getApplicationContext())) {
            if (BuildConfig.DEBUG) {
                Log.w(TAG, context.getString(R.string.app_name) + ", Disclosure policy not accepted yet, unable to start service");
            }
            return;
        }

        // 3) Permissions present?
        if (!_Functions.ServiceHasAllExecutionPermissions(context.getApplicationContext())) {
            if (BuildConfig.DEBUG) {
                Log.w(TAG, context.getString(R.string.app_name) + ", Not all (foreground / background) execution permissions granted");
            }
            return;
        }

        // 4) start service on ACC on, only if it is not already running
        try {
            // Checking isRunning first means a repeated ACC-on broadcast sends no second start
            // intent to a service that is already up.
            if (!DistanceUpdater.isRunning()) {
                String action = intent.getAction();
                // Two action strings lead to the same start: the platform ACC-on broadcast and a
                // local one. Any other action matches neither, yet the log line below still runs.
                if (Objects.equals(action, "com.fyt.boot.ACCON")) {
                    Toast.makeText(context.getApplicationContext(),context.getApplicationContext().getString(R.string.restarting_app_after_poweron), Toast.LENGTH_LONG).show();
                    context.startForegroundService(new Intent(context, DistanceUpdater.class).setAction(DistanceUpdater.ACTION_START_FOREGROUND_SERVICE));
                }
                if (Objects.equals(action, "local.action.accon")) {
                    Toast.makeText(context.getApplicationContext(),context.getApplicationContext().getString(R.string.restarting_app_after_poweron), Toast.LENGTH_LONG).show();
                    context.startForegroundService(new Intent(context, DistanceUpdater.class).setAction(DistanceUpdater.ACTION_START_FOREGROUND_SERVICE));
                }
                Log.i(TAG, "Starting Distance updater foreground service as per app settings");
            }
        } catch (Exception e) {
            // Any exception from the start call is caught and logged, so onReceive returns
            // normally and nothing retries the start.
            e.printStackTrace();
            Log.e(TAG, "Unable to start Distance updater foreground service");
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }

}
