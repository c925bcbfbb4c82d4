/*
 * Walks the app's chain of screens. Each round builds the activity named by the last started
 * intent and lets the main looper run. It then records the screen, taps whichever of the three
 * settings OK buttons it has, and polls for the next started activity. The walk ends after twelve
 * screens or after a round that finds no new one. The stub servers are stopped only when the walk
 * ends normally.
 */
package com.selravik.mpsfuel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.mpsfuel.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): boots the app from Launcher under Robolectric with the stand-in
 * servers of stubs/ on this machine, follows each screen the app opens, taps OK on the first-run
 * settings screens, and for each screen prints its activity, title and visible texts and saves a
 * PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl() then reports the port actually
        // bound.
        StubServers servers = new StubServers(0);
        // Places the whole loopback range at latitude 48.85 in France, so a geolocation lookup of
        // a loopback address gets an answer.
        servers.addRange("127.0.0.0/8", 48.85, "France");
        servers.start();
        Application app = RuntimeEnvironment.getApplication();
        AppTestBase.setServerUrl(app, "update_server_url", servers.baseUrl());
        AppTestBase.setServerUrl(app, "backup_server_url", servers.baseUrl());
        // The update and backup settings share the bare base URL, while the geolocation URL points
        // at the /ipgeo context.
        AppTestBase.setServerUrl(app, "ipgeolocation_api_url", servers.baseUrl() + "/ipgeo");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-command-device");
        // show() writes its PNGs here, relative to the working directory.
        new File("target/screens").mkdirs();

        Intent next = new Intent(app, Launcher.class);
        for (int screen = 1; next != null && screen <= 12; screen++) {
            // The class is found by name from the intent, so any Activity subclass the app starts
            // can be built; setup() brings it up to a visible, resumed state before it is shown.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, screen);
            // Ids are looked up by name. A screen that has none of these buttons gets null for
            // each one and is left untouched.
            for (String button : new String[]{"button_return_car_settings", "button_return_seasons_settings", "button_return_fuel_settings"}) {
                View ok = activity.findViewById(app.getResources().getIdentifier(button, "id", app.getPackageName()));
                if (ok != null) {
                    ok.performClick();
                }
            }
            // Polls up to 100 times. Each poll sleeps 20 ms of real time so the server threads can
            // answer, then advances the looper by 100 ms. A screen that starts nothing therefore
            // ends the walk after about 2 s of real time and 10 s of looper time.
            next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        servers.stop();
    }

    /**
     * Prints the class and title, then every shown, non-empty text in tree order. It then draws
     * the decor view into a bitmap of the same size and saves it with a two-digit screen number,
     * so screen 3 of FuelCalculator becomes 03-FuelCalculator.png.
     */
    private static void show(Activity activity, int screen) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        System.out.println("   " + String.join(" | ", texts));

        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getPath());
    }

    /**
     * A depth-first walk that returns at any view not shown, so hidden views and all their
     * children add no text. Buttons are TextViews, so their labels are collected too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
