/*
 * Sends broadcasts into the app as other apps or the system would, then checks the effects. These
 * are whether DistanceUpdater is started and with what action, which prefs change, and when an
 * AccStatesReceiver gets registered. Permissions and prefs are changed between sends within a
 * test, so each send sees the state built up so far.
 */
package com.selravik.mpsfuel;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selravik.mpsfuel.receivers.AccStatesReceiver;
import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;
import com.selravik.mpsfuel.services.DistanceUpdater;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

public class ReceiversTest extends AppTestBase {

    /**
     * GPS-based odometer updates need both prefs; tests unset one to see the service withheld.
     */
    private void gpsUpdatesAllowed() {
        setUpApp();
        _Functions.WriteBooleanPrefs(app, "allow_gps_data_update_odo_distance", true);
        _Functions.WriteBooleanPrefs(app, "location_disclosure_accepted", true);
    }

    /** Sends a broadcast as another app or the system would; returns the action of the service it started, if any. */
    private String send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Any started service other than DistanceUpdater fails the assertion below.
        if (started == null) return null;
        assertEquals(DistanceUpdater.class.getName(), started.getComponent().getClassName());
        return started.getAction();
    }

    private String pref(String key) {
        return _Functions.ReadStringPrefs(app, key);
    }

    @Test
    public void powerConnectedStartsTheServiceOnlyWithDisclosureAndAllPermissions() {
        gpsUpdatesAllowed();
        // Disclosure is refused first with every permission granted, then accepted with background
        // location denied, so each condition is shown to block the service on its own.
        _Functions.WriteBooleanPrefs(app, "location_disclosure_accepted", false);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION, FOREGROUND_SERVICE_LOCATION);
        Intent power = new Intent(Intent.ACTION_POWER_CONNECTED);
        assertNull(send(power));
        _Functions.WriteBooleanPrefs(app, "location_disclosure_accepted", true);
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION);
        assertNull(send(power));
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION);
        assertEquals("start", send(power));
    }

    @Test
    public void otherAppsSetTheCurrentMixAndTheFuelLevel() {
        setUpApp();
        // A non-numeric mix and one above 100 are both ignored, leaving the mix at 5.
        for (String ignored : new String[]{"abc", "101"}) {
            send(new Intent("action.setcurrentethanolmix").putExtra("ethanol_mix", ignored));
            assertEquals("5", pref("car_current_ethanol_mix"));
        }
        send(new Intent("action.setcurrentethanolmix").putExtra("ethanol_mix", "42"));
        assertEquals("42", pref("car_current_ethanol_mix"));

        _Functions.WriteStringPrefs(app, "car_fuel_capacity", "60");
        send(new Intent("action.setfuelgaugevalueinpercent").putExtra("fuel_gauge", "50"));
        // The gauge percent is applied to the capacity: 50% of 60 gives 30.
        assertEquals("30", pref("actual_fuel_level_value"));
    }

    /**
     * Counts the AccStatesReceiver instances currently registered on the app.
     */
    private long accReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof AccStatesReceiver).count();
    }

    @Test
    public void anFytUnitGetsTheAccReceiver() {
        setUpApp();
        long before = accReceivers();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(before, accReceivers());
        // Only with this system property set does a screen-on broadcast register one more
        // receiver.
        ShadowSystemProperties.override("ro.fyt.platform", "x");
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(before + 1, accReceivers());
    }

    @Test
    public void accOnWhileLockedStartsNothing() {
        gpsUpdatesAllowed();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION, FOREGROUND_SERVICE_LOCATION);
        // Even with GPS updates allowed and every permission granted, the ACC-on broadcast starts
        // no service while the app is locked.
        assertNull(send(new Intent("com.fyt.boot.ACCON")));
    }

    @Test
    public void restarterRestartsTheServiceOnlyWithBackgroundLocation() {
        gpsUpdatesAllowed();
        // Setting the class sends the broadcast straight to DistanceUpdaterRestarter.
        Intent restart = new Intent("RestartDistanceUpdaterService").setClass(app, DistanceUpdaterRestarter.class);
        assertNull(send(restart));
        // Only background location is granted, so that is the one permission the restarter needs
        // here.
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION);
        assertEquals("start", send(restart));
    }
}
