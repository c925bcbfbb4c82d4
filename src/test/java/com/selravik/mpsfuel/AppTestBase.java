/*
 * Base for the Robolectric tests. Before each test it clears the static version flags and points
 * every server URL at port 1 on the loopback address; after each test it tears down every activity
 * it started and restores the default night mode. Activities are started through start, which
 * builds them to the resumed state, records their controller for teardown and drains the main
 * looper. follow starts in turn whatever activity the app launched next, and setUpApp and
 * writePrefs seed the preferences a finished first run leaves.
 */
package com.selravik.mpsfuel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts screens as Android would, with a set-up app where a test asks for one, and destroys
 * them after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetGlobals() {
        // GlobalVars fields are static and outlive a test, so values set by one test would
        // otherwise leak into the next.
        _Functions.GlobalVars.bIsNewPackageVersionAvailable = false;
        _Functions.GlobalVars.cVersionAppendText = "";
        _Functions.GlobalVars.bUnlockedFullVersion = false;
        // No test reaches beyond this machine: servers are closed local ports unless a test
        // starts the stand-ins.
        for (String server : new String[]{"update_server_url", "backup_server_url", "ipgeolocation_api_url"}) {
            setServerUrl(app, server, "http://127.0.0.1:1");
        }
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Activities a test already destroyed are skipped, so none is driven through its
            // lifecycle twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The default night mode is static for the whole process; a test that changes it would
        // otherwise change the theme for every later test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Preferences of an app whose first-run settings are done: 50 l tank, E5 petrol, E85. */
    protected void setUpApp() {
        String[][] prefs = {{"selected_vehicle_value", "0"}, {"vehicle_name", "Test car"}, {"car_fuel_capacity", "50"},
                {"measure_unit_value", "0"}, {"distance_unit_value", "0"}, {"gas_name", "Petrol"}, {"ethanol_name", "Ethanol"},
                {"cold_season_from_day", "319"}, {"cold_season_to_day", "74"}, {"hot_season_from_day", "121"}, {"hot_season_to_day", "273"},
                {"car_current_ethanol_mix", "5"}, {"car_target_ethanol_mix", "30"}, {"actual_fuel_level_value", "15"}};
        // Every season gets E5 petrol and E85 ethanol.
        writePrefs(prefs, "5", "85");
        // Marks the first-launch HPFP message as already shown.
        _Functions.WriteBooleanPrefs(app, "first_launch_hpfp_msg_shown", true);
    }

    /** Writes the given preferences, and the petrol and ethanol contents for every season. */
    protected void writePrefs(String[][] prefs, String gasContent, String ethanolContent) {
        for (String[] pref : prefs) {
            // Each pair holds a key and then its value.
            _Functions.WriteStringPrefs(app, pref[0], pref[1]);
        }
        // The season names cold, hot and int form keys such as gas_cold_season_ethanol_mix.
        for (String season : new String[]{"cold", "hot", "int"}) {
            _Functions.WriteStringPrefs(app, "gas_" + season + "_season_ethanol_mix", gasContent);
            _Functions.WriteStringPrefs(app, "ethanol_" + season + "_season_ethanol_mix", ethanolContent);
        }
    }

    protected static void setServerUrl(Context c, String key, String url) {
        // commit writes synchronously, so the URL is stored before the next activity reads it.
        c.getSharedPreferences("server_settings", Context.MODE_PRIVATE).edit().putString(key, url).commit();
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(new Intent(app, activityClass));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's explicit component; an intent without one throws
            // NullPointerException here.
            Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, postCreate, resume and visible.
            ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
            controllers.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, started in turn. */
    protected Activity follow() {
        // getNextStartedActivity also removes the intent from the queue, so each call follows
        // exactly one launch.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until a background thread or server has answered. */
    protected static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; if the condition never holds it returns
        // without failing, and the next assertion fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
