/*
 * Tests the free edition's update check against StubServers. Each test publishes APKs on the stub,
 * starts the main screen, and waits until the update button appears or the expected verdict is
 * logged. @Before starts the stub and sets the update URL before setUpApp; @After stops it. JUnit
 * makes a new instance for every test, so each test gets its own stub on its own port.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.selravik.mpsfuel.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

public class UpdateCheckTest extends AppTestBase {
    /**
     * The package name the stub is asked about; it also forms the FileProvider authority checked
     * in the first test.
     */
    private static final String PKG = "com.selravik.ethanolmixerpro";
    /**
     * Built in a field initialiser, so newStub turns the constructor's checked IOException into an
     * AssertionError.
     */
    private final StubServers stub = newStub();

    private static StubServers newStub() {
        try {
            return new StubServers(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void startServer() {
        stub.start();
        setServerUrl(app, "update_server_url", stub.baseUrl());
        setUpApp();
        FuelFillTest.renewFileProvider(this);
    }

    @After
    public void stopServer() {
        stub.stop();
    }

    /** Starts the main screen; returns its update button once the check has logged verdict. */
    private View checkForUpdate(String verdict) throws InterruptedException {
        // Clears the log first, so a verdict logged by an earlier start in the same test cannot
        // end the wait.
        ShadowLog.clear();
        View button = start(FuelCalculator.class).findViewById(R.id.update_available_button);
        // The wait ends on either a shown button or a log message starting with the verdict; the
        // assertion after idleUntil fails if neither happened in time.
        BooleanSupplier answered = () -> button.getVisibility() == View.VISIBLE
                || ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(verdict));
        idleUntil(answered);
        assertTrue("no answer from the update server", answered.getAsBoolean());
        return button;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "new apk".getBytes();
        // The version code here is higher than the one the third test treats as the same version,
        // so the check reports a new version.
        stub.publishApk(PKG, "mixer-6.1.apk", 2026070100, "6.1", apk);
        View button = checkForUpdate("Found new version");
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // peek leaves the started intent in place, so getNextStartedActivity below still returns
        // it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The APK is written under updates/ in the data dir, and the installer gets it through a
        // content URI for that same relative path.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getDataDir(), "updates/mixer-6.1.apk").toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://" + PKG + ".fileprovider/updates/mixer-6.1.apk", install.getDataString());
    }

    @Test
    public void aFailedDownloadRestoresTheButtonsAndOffersNoInstaller() throws Exception {
        stub.publishApk(PKG, "mixer-6.1.apk", 2026070100, "6.1", new byte[1]);
        Button button = (Button) checkForUpdate("Found new version");
        String offer = button.getText().toString();
        // The server is gone after the offer.
        setServerUrl(app, "update_server_url", "http://127.0.0.1:1");
        button.performClick();
        // The button shows the downloading text right after the click, before any idling. It goes
        // back to the offer text once the download fails.
        assertEquals(app.getString(R.string.downloading_msg), button.getText().toString());
        idleUntil(() -> button.getText().toString().equals(offer));
        assertEquals(offer, button.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The fill button belongs to the full edition.
        assertEquals(View.GONE, button.getRootView().findViewById(R.id.fuel_fill_ready_button).getVisibility());
    }

    @Test
    public void noUpdateForTheSameVersionOrAFileNameOutsideUpdates() throws Exception {
        stub.publishApk(PKG, "mixer-6.0.apk", 2026063013, "6.0", new byte[1]);
        assertNotEquals(View.VISIBLE, checkForUpdate("No new version").getVisibility());

        // A file name containing ../ is refused even with a higher version code. The check then
        // logs a message with the prefix above instead of offering the file.
        stub.publishApk(PKG, "../mixer-6.1.apk", 2026070100, "6.1", new byte[1]);
        assertNotEquals(View.VISIBLE, checkForUpdate("HTTP response includes bad").getVisibility());
        // The refusal also leaves the global new-version flag unset.
        assertFalse(_Functions.GlobalVars.bIsNewPackageVersionAvailable);
    }
}
