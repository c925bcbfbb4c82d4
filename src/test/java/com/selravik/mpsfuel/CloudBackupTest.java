/*
 * Exercises cloud backup and restore against StubServers. A first launch with nothing stored goes
 * on to the splash screen; a backup then uploads the preferences and the fuel log, and once both
 * are wiped locally the next first launch brings them back. A second test points both server keys
 * at a closed port and expects first launch to go on while the backup reports failure. The work
 * runs on background threads, so results are waited for through toasts and started activities
 * polled with idleUntil.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.selravik.mpsfuel.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CloudBackupTest extends AppTestBase {
    private static final String LOG = "Date;Time;Unit;Gas;Ethanol;Mix;Target;DUnit;Odo;Dist;Avg\n"
            + "2026-01-02;10:00:00;l;20.0;10.0;30;30;km;1000;0;0\n";
    private StubServers servers;

    @Before
    public void device() {
        // Gives every test in this class the same ANDROID_ID, for the backup and for the later
        // restore.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void stopServers() {
        if (servers != null) {
            servers.stop();
        }
    }

    private void pointServersAt(String url) {
        setServerUrl(app, "backup_server_url", url);
        setServerUrl(app, "update_server_url", url);
    }

    /**
     * Binds a free ephemeral port and closes it again, so connecting to that port afterwards is
     * most likely refused.
     */
    private static String closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Starts Launcher as on a fresh device and returns the screen it opened. */
    private String firstLaunch() throws Exception {
        // The preferences file must be absent before Launcher starts, as on a fresh device.
        assertFalse(new File(_Functions.getFilePreferences(app)).exists());
        start(Launcher.class);
        // Launcher's decision may come from a background thread, so this waits for any started
        // activity.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private String backUp() throws Exception {
        // Counting toasts first makes the wait end on the backup's own toast, not on an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        new _Functions.BackupConfigToCloud(start(FuelCalculator.class)).execute("");
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return toastText();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText().toString();
    }

    @Test
    public void backupIsRestoredOnFirstLaunch() throws Exception {
        servers = new StubServers(0);
        servers.start();
        pointServersAt(servers.baseUrl());
        // Nothing backed up yet: the first launch goes on with nothing restored.
        assertEquals(SplashScreenActivity.class.getName(), firstLaunch());
        assertNull(_Functions.ReadStringPrefs(app, "vehicle_name"));

        setUpApp();
        File log = new File(_Functions.getFileLog(app));
        Files.write(log.toPath(), LOG.getBytes(StandardCharsets.UTF_8));
        assertEquals(app.getString(R.string.backup_done_msg), backUp());

        // Clearing the default preferences, the preferences file and the log leaves the device as
        // it was before the first launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        new File(_Functions.getFilePreferences(app)).delete();
        log.delete();
        int toasts = ShadowToast.shownToastCount();
        assertEquals(SplashScreenActivity.class.getName(), firstLaunch());
        // The task opens the splash screen before its result reaches the main thread.
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.cloud_restore_done_msg), toastText());
        assertEquals("Test car", _Functions.ReadStringPrefs(app, "vehicle_name"));
        assertEquals("30", _Functions.ReadStringPrefs(app, "car_target_ethanol_mix"));
        // The restored log must match the uploaded one byte for byte.
        assertEquals(LOG, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unreachableServerLetsFirstLaunchGoOnAndFailsTheBackup() throws Exception {
        pointServersAt(closedPort());
        assertEquals(SplashScreenActivity.class.getName(), firstLaunch());
        setUpApp();
        assertEquals(app.getString(R.string.backup_failed_msg), backUp());
    }
}
