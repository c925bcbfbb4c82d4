/*
 * Starts the Launcher activity under different conditions and checks which activity it hands over
 * to, plus the side effects of that hand-over. launchedClass is the shared path: it waits until a
 * start is queued and then consumes it. Later checks in a test therefore see only activities
 * started afterwards.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class LauncherTest extends AppTestBase {

    /**
     * bIsFYTBasedPlatform is a static flag, so it is reset after each test to keep one test's
     * platform from leaking into the next.
     */
    @After
    public void notFyt() {
        _Functions.GlobalVars.bIsFYTBasedPlatform = false;
    }

    private String launchedClass() throws InterruptedException {
        // The launcher must run without an action bar.
        assertNull(start(Launcher.class).getSupportActionBar());
        // peek leaves the intent queued for the getNext call below, which removes it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void laterLaunchOnFytUnitPreparesWhitelistZipAndOpensSplash() throws Exception {
        setUpApp();
        // Setting this system property makes the launcher treat the unit as that platform and
        // write the zip checked below.
        ShadowSystemProperties.override("ro.fyt.platform", "ums512");
        assertEquals(SplashScreenActivity.class.getName(), launchedClass());
        try (ZipFile zip = new ZipFile(new File(app.getExternalFilesDir(null), "fyt_whitelist_patch.zip"))) {
            String xml = new String(zip.getInputStream(zip.getEntry("oem/app/pwctl_config.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(xml, xml.contains("package=\"com.example.ethanolmixerpro\""));
        }
    }

    @Test
    public void firstLaunchWithoutNetworkOpensSplash() throws Exception {
        setServerUrl(app, "backup_server_url", "http://127.0.0.1:1");
        // With no active network and the backup server URL on the local host, the launcher must
        // still go on to the splash screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(SplashScreenActivity.class.getName(), launchedClass());
    }

    @Test
    public void savedThemeModeOpensOneSplashScreenAndOneMainScreen() throws Exception {
        setUpApp();
        _Functions.WriteStringPrefs(app, "app_theme_mode", "2");
        assertEquals(SplashScreenActivity.class.getName(), launchedClass());
        start(new Intent(app, SplashScreenActivity.class));
        // idleFor advances the main looper's clock by three seconds; the real sleep then gives
        // work on other threads time to post its starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        List<String> started = new ArrayList<>();
        // Drains every queued start, so a second main screen or a repeated splash would show up in
        // the list.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(List.of(FuelCalculator.class.getName()), started);
    }
}
