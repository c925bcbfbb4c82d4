/*
 * Starts the DistanceUpdater foreground service when this broadcast arrives, provided position
 * disclosure was accepted, the GPS update preference is on and background location permission is
 * granted. Unlike AccStatesReceiver, it checks BackgroundLocationPermissionsGranted rather than
 * ServiceHasAllExecutionPermissions, skips IsFreeAndUnlocked and catches no exceptions.
 */
package com.selravik.mpsfuel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selravik.mpsfuel._Functions;
import com.selravik.mpsfuel.services.DistanceUpdater;

public class DistanceUpdaterRestarter extends BroadcastReceiver {
    private static final String TAG = "com.example.ethanolmixerpro -> " + DistanceUpdaterRestarter.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (_Functions.DisclosurePositionAccepted(context) && _Functions.ReadBooleanPrefs(context, "allow_gps_data_update_odo_distance") && _Functions.BackgroundLocationPermissionsGranted(context)) {

            Log.i(TAG + " Broadcast Listened", "DistanceUpdater Service tried to stop, I will attempt to launch it");

            // restart the service if it is not running
            if (!DistanceUpdater.isRunning()) {
                // Same start intent as the other receivers, with ACTION_START_FOREGROUND_SERVICE
                // as its action; the isRunning check above keeps a running service from being
                // started again.
                Intent DistanceUpdaterIntent = new Intent(context, DistanceUpdater.class)
                        .setAction(DistanceUpdater.ACTION_START_FOREGROUND_SERVICE);

                context.startForegroundService(DistanceUpdaterIntent);
            }
        }
    }
}
