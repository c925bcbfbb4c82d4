/*
 * Base for tests of screens opened from the main screen. A StubServers instance is started before
 * each test, its base URL is saved as the IP geolocation API URL, and it is stopped afterwards.
 * mainScreen, open and back follow the app's own flow: start the calculator, open a screen for a
 * result from its menu, and return that screen's result to it. drag moves sliders with fromUser
 * set, which the public setProgress does not do.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.mpsfuel.stubs.StubServers;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Method;

/** Screens reached from the main screen, with the IP geolocation API on the local stand-in. */
abstract class ScreenTestBase extends AppTestBase {
    protected StubServers stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServers(0);
        stub.start();
        setServerUrl(app, "ipgeolocation_api_url", stub.baseUrl() + "/ipgeo");
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected FuelCalculator mainScreen() {
        setUpApp();
        return start(FuelCalculator.class);
    }

    /** Opens a settings screen from the main screen's menu. */
    protected <T extends Activity> T open(FuelCalculator calc, int menuId) {
        shadowOf(calc).clickMenuItem(menuId);
        // The menu click only queues the intent; starting it here creates the screen.
        return start(shadowOf(calc).getNextStartedActivityForResult().intent);
    }

    /** Hands a finished screen's result back to the main screen, as Android would. */
    protected static void back(FuelCalculator calc, Activity screen) {
        assertTrue(screen.isFinishing());
        // The screen's own intent serves as the request intent, passed with its result code and
        // data.
        shadowOf(calc).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    protected String pref(String key) {
        return _Functions.ReadStringPrefs(app, key);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Moves a slider as a finger does: listeners see fromUser true. */
    protected static void drag(Activity a, int id, int progress) throws Exception {
        Method set = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        set.setAccessible(true);
        // Arguments: the new progress, fromUser true, and no animation.
        set.invoke(a.findViewById(id), progress, true, false);
    }
}
