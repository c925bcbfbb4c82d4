/*
 * Checks the splash screen: it has no action bar, shows the free edition's name, and starts
 * FuelCalculator exactly 2500 ms after creation while finishing itself.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void showsFreeEditionNameThenFuelCalculatorAfterTwoAndAHalfSeconds() {
        setUpApp();
        long created = SystemClock.uptimeMillis();
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        assertNull(splash.getSupportActionBar());
        assertEquals("Fuel Mixer Free", ((TextView) splash.findViewById(R.id.splashscreen_text)).getText().toString());
        // Starting the screen runs a few frames, which moves the clock on.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Idles to 1 ms before the 2500 ms mark, counted from creation minus the time start()
        // already used. Nothing may have started by then, and the next millisecond must start the
        // main screen.
        looper.idleFor(Duration.ofMillis(created + 2499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(FuelCalculator.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
