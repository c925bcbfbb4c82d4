/*
 * Drives the main screen's options menu with the app locked and checks the dialog or outgoing
 * intent each item produces. Every test starts from the calculator opened offline in startLocked.
 * pick clicks an item and returns the newest dialog. next consumes the next started activity, so
 * each intent is checked once and in order.
 */
package com.selravik.mpsfuel;

import static com.selravik.mpsfuel.FuelFillTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MenuTest extends AppTestBase {
    private FuelCalculator calculator;

    @Before
    public void startLocked() {
        calculator = FuelFillTest.startCalculatorOffline(this);
    }

    /**
     * The cast holds only for items that open an AlertDialog; for items that start an activity the
     * return value is ignored and may be an older dialog.
     */
    private AlertDialog pick(int itemId) {
        shadowOf(calculator).clickMenuItem(itemId);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wrongUnlockCodeLeavesTheAppLocked() {
        AlertDialog unlock = pick(R.id.menu_unlock_full_version);
        // The unlock dialog's code field is the first child of its custom frame.
        EditText code = (EditText) ((FrameLayout) unlock.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        code.setText("0000");
        unlock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A rejected code must leave no trace: no token file, no free-and-unlocked state, no
        // permanent licence pref, no started screen, and the main screen still open.
        assertFalse(new File(app.getFilesDir(), "unlock.token").exists());
        assertFalse(_Functions.IsFreeAndUnlocked(app));
        assertFalse(_Functions.ReadBooleanPrefs(app, "permanent_license"));
        assertNull(next());
        assertFalse(calculator.isFinishing());
    }

    @Test
    public void aboutCapabilitiesAndQuitDialogs() {
        pick(R.id.menu_about_app);
        assertEquals("About", dialogText(R.id.CustomDialogBox_Header));
        assertTrue(dialogText(R.id.CustomDialogBox_MessageContent).contains("Version: 6.0 (2026063013)"));
        pick(R.id.menu_see_full_version_capabilities);
        assertEquals(app.getString(R.string.full_versions_capabilities_msg), dialogText(R.id.CustomDialogBox_MessageContent));

        // Back shows a quit confirmation instead of finishing; the negative button only dismisses
        // it.
        calculator.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to quit " + app.getString(R.string.app_name) + " ?",
                ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(quit.isShowing());
        assertFalse(calculator.isFinishing());
    }

    @Test
    public void storePrivacyDonateAndShareIntents() {
        pick(R.id.menu_get_full_version_from_store);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Either of the two store URI forms is accepted, as long as it names the app's package id.
        assertTrue(store.getDataString(), store.getDataString().matches("(market://|https://play\\.google\\.com/store/apps/)details\\?id=com\\.selravik\\.ethanolmixerpro"));

        pick(R.id.menu_privacy_policy);
        // With nothing able to handle the policy link, no activity is started; registering a
        // resolver for exactly that intent then lets the second pick go through with the same URI.
        assertNull(next());
        Intent browse = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://docs.fuelmixer.example/privacy-policy"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        pick(R.id.menu_privacy_policy);
        assertEquals(browse.getData(), next().getData());

        pick(R.id.menu_donate);
        // The donation link is checked by its prefix only, leaving its query parameters free.
        assertTrue(next().getDataString().startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&"));

        pick(R.id.menu_share_app);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the app's store page, sent through a chooser wrapped around
        // ACTION_SEND.
        assertEquals("https://play.google.com/store/apps/details?id=com.selravik.ethanolmixerpro", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
