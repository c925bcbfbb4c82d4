/*
 * Tests the DistanceUpdater foreground service without Play services. A Robolectric shadow
 * replaces LocationServices, so the fused client is a dynamic proxy that keeps the
 * LocationCallback passed to requestLocationUpdates and clears it on removeLocationUpdates. Each
 * test seeds a fill in the fuel log and preferences and starts the service with the "start"
 * action. It then hands fixes straight to the kept callback and reads notification 4544 to check
 * the distance, the estimated fuel left and the low-fuel warning.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.*;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.selravik.mpsfuel.services.DistanceUpdater;
import com.selravik.mpsfuel.tools.CsvHandler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.List;

/** Plays Play services' part: fixes go to the LocationCallback the service registers. */
@Config(shadows = DistanceUpdaterTest.ShadowLocationServices.class, instrumentedPackages = "com.google.android.gms.location")
public class DistanceUpdaterTest extends AppTestBase {
    /**
     * Static because the shadow's static method has no test instance to write to; it is reset
     * after each test.
     */
    static LocationCallback callback;
    private ServiceController<DistanceUpdater> controller;

    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class ShadowLocationServices {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context c) {
            return (FusedLocationProviderClient) Proxy.newProxyInstance(DistanceUpdaterTest.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (p, m, a) -> {
                        // The second argument is taken as the callback, matching the (request,
                        // callback, looper) form of the call.
                        if (m.getName().equals("requestLocationUpdates")) callback = (LocationCallback) a[1];
                        if (m.getName().equals("removeLocationUpdates")) callback = null;
                        // Calls that return a Task get one already completed; every other call
                        // returns null.
                        return m.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                    });
        }
    }

    @After
    public void destroyService() {
        // Destroys the service so a later test starts with none running.
        if (controller != null) controller.destroy();
        callback = null;
    }

    /** A set-up app after a fill of gas + ethanol on top of arrival litres, at the given consumption. */
    private void filled(String arrival, String gas, String ethanol, String consumption) {
        setUpApp();
        String log = _Functions.getFileLog(app);
        CsvHandler.WriteToCSV(log, "date;time;unit;gas;ethanol;currentMix;targetMix;distanceUnit;odometer;distance;consumption");
        // Fields: date, time, unit, gas and ethanol litres, current and target mix, distance unit,
        // odometer, distance and consumption, the last in litres per 100 km.
        CsvHandler.WriteToCSV(log, "2025-01-10;12:00:00;Litres;" + gas + ";" + ethanol + ";5;30;Kilometres;12000;500;" + consumption);
        // The litres left in the tank on arrival at the pump, which the fill is added to.
        _Functions.WriteStringPrefs(app, "last_fuel_qty_on_pump_arrival", arrival);
        _Functions.WriteStringPrefs(app, "last_date_fuel_filled", "2025-01-10");
        _Functions.WriteStringPrefs(app, "odo_distance_after_last_fuel_fill", "0");
    }

    private DistanceUpdater start() {
        controller = Robolectric.buildService(DistanceUpdater.class, new Intent(app, DistanceUpdater.class).setAction("start"));
        // startCommand takes flags 0 and start id 1.
        DistanceUpdater service = controller.create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** Hands a fix to the service and returns the notification's text; 0.05° of latitude is 5.56 km on Earth. */
    private String fix(double latitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        // Longitude stays fixed so only latitude moves the position.
        location.setLongitude(18.06);
        callback.onLocationResult(LocationResult.create(List.of(location)));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4544);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private String pref(String key) {
        return _Functions.ReadStringPrefs(app, key);
    }

    @Test
    public void countsDistanceFromFixesEstimatesFuelLeftAndStops() {
        filled("5.0", "30.0", "10.0", "8.0");
        DistanceUpdater service = start();
        assertTrue(DistanceUpdater.isRunning());
        assertEquals("Counting the distance driven in the background", shadowOf(service).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        fix(0.31);
        String text = fix(0.36);
        // 0.31° to 0.36° is 5559 m, stored in metres.
        assertEquals("5559.0", pref("odo_distance_after_last_fuel_fill"));
        assertTrue(text, text.contains("You drove 5.6 Kilometres since the last fuel fill."));
        // 5 + 30 + 10 - 8 l/100 km * 5.56 km
        assertTrue(text, text.contains("Estimated fuel left in the tank: 44.6 Litres"));
        // The estimate of 44.6 l is stored as the whole number 44.
        assertEquals("44", pref("actual_fuel_level_value"));
        assertFalse(text, text.contains("YOU NEED TO ADD FUEL"));

        // A "stop" action must stop the service itself and remove the location updates.
        service.onStartCommand(new Intent(app, DistanceUpdater.class).setAction("stop"), 0, 2);
        assertFalse(DistanceUpdater.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull("location updates removed", callback);
    }

    @Test
    public void lowTankWarnsAndAnOverBurnIsShownButNotStored() {
        // 0 + 10 + 2 = 12 l in the tank, burned at 180 l/100 km, that is 1.8 l per km.
        filled("0.0", "10.0", "2.0", "180");
        start();
        fix(0.31);
        String text = fix(0.36);
        // 12 - 1.8 l/km * 5.56 km = 2 l, under a quarter of 50 l
        assertEquals("1", pref("actual_fuel_level_value"));
        assertTrue(text, text.endsWith("*** YOU NEED TO ADD FUEL ***"));

        // After 11.12 km, 1.8 l/km burns 20.0 l, 8.0 l more than the 12 l, and the stored level
        // stays at 1 instead of going negative.
        text = fix(0.41);
        assertTrue(text, text.contains("you burned more fuel than was in the tank, by: 8.0 Litres"));
        assertEquals("1", pref("actual_fuel_level_value"));
        assertTrue(text, text.endsWith("*** YOU NEED TO ADD FUEL ***"));
    }

    @Test
    public void beforeAnyFillOnlyCountsAndTheFirstFixAddsNothing() {
        setUpApp();
        start();
        // With no stored total the first leg is stored as is: a fix against itself is 0 m, not NaN.
        assertEquals("Counting the distance driven in the background", fix(0.31));
        assertEquals("0.0", pref("odo_distance_after_last_fuel_fill"));
        fix(0.36);
        assertEquals("5559.0", pref("odo_distance_after_last_fuel_fill"));
    }

    @Test
    public void aFirstFillLogShowsDistanceOnlyInMiles() {
        // A consumption of 0 marks a first-fill record, so no fuel estimate is shown and the
        // stored level stays at 15.
        filled("5.0", "30.0", "10.0", "0");
        _Functions.WriteStringPrefs(app, "distance_unit_value", "1");
        start();
        fix(0.31);
        // 5559 m is 3.45 miles, shown rounded to 3.5.
        assertEquals("You drove 3.5 Miles since the last fuel fill.", fix(0.36));
        assertEquals("15", pref("actual_fuel_level_value"));
    }
}
