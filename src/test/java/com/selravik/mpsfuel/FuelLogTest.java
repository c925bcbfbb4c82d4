/*
 * Checks the fuel log screen and log sharing against a log file written by FuelFillTest.writeLog,
 * with the calculator started offline first in every test. One test reads the rendered table and
 * the summary dialogs its rows open. One covers the screen closing with a toast when the log is
 * absent or holds only its header. One follows the share intent to the file provider and queries
 * the URI it carries. FIRST and SECOND are consecutive records, so SECOND's summary is measured
 * from FIRST's date.
 */
package com.selravik.mpsfuel;

import static com.selravik.mpsfuel.FuelFillTest.HEADER;
import static com.selravik.mpsfuel.FuelFillTest.dialogText;
import static com.selravik.mpsfuel.FuelFillTest.writeLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class FuelLogTest extends AppTestBase {
    static final String FIRST = "2026-01-10;08:00:00;Litres;30.0;10.0;5;30;Kilometres;1000;1000;0";
    static final String SECOND = "2026-02-01;09:30:00;Litres;25.5;10.0;25;30;Kilometres;1500;500;8";

    /**
     * Reads the text of a TextView found by id under the given view.
     */
    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Toasts here carry a custom layout, so the message is read from its toastMessage view rather
     * than from the toast itself.
     */
    private static String toastText() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toastMessage);
    }

    @Test
    public void showsTheLogAsATableAndARowSummary() throws Exception {
        FuelFillTest.startCalculatorOffline(this);
        writeLog(this, HEADER, FIRST, SECOND);
        ViewGroup table = start(ViewFuelLogsActivity.class).findViewById(R.id.CSVDataLayout);
        // Three children for two records: one row sits above them, so index 1 is FIRST and index 2
        // is SECOND.
        assertEquals(3, table.getChildCount());
        ViewGroup row = (ViewGroup) table.getChildAt(2);
        int[] cells = {R.id.csv_date, R.id.csv_fuelfilled, R.id.csv_ethanolpercent, R.id.csv_distance, R.id.csv_avg_fuel_consumption};
        String[] shown = new String[cells.length];
        for (int i = 0; i < cells.length; i++) {
            shown[i] = text(row, cells[i]);
        }
        // The fill shown is the sum of SECOND's two quantity fields, 25.5 + 10.0 = 35.5; the
        // percent, distance and consumption come from its 25, 500 and 8 fields with units added.
        assertArrayEquals(new String[]{"2026-02-01", "35.5 Litres", "25%", "500 km", "8.0 Litres"}, shown);

        row.performClick();
        String summary = dialogText(R.id.CustomDialogBox_MessageContent);
        assertTrue(summary, summary.contains("You burned 35.5 Litres since 2026-01-10.")
                && summary.contains("Average consumption: 8.0 Litres per 100 Kilometres."));
        // FIRST has no earlier record to measure from, so its row opens a fixed message instead of
        // a summary.
        table.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.no_data_to_show_as_this_is_the_first_record_text),
                dialogText(R.id.CustomDialogBox_MessageContent));
    }

    @Test
    public void missingOrEmptyLogIsReportedAndTheScreenCloses() throws Exception {
        FuelFillTest.startCalculatorOffline(this);
        Activity view = start(ViewFuelLogsActivity.class);
        // The activity has already called finish and shown its toast during creation; a header
        // alone counts as no records, not as a missing file.
        assertTrue(view.isFinishing());
        assertEquals(app.getString(R.string.csv_data_file_does_not_exist_msg), toastText());

        writeLog(this, HEADER);
        view = start(ViewFuelLogsActivity.class);
        assertTrue(view.isFinishing());
        assertEquals(app.getString(R.string.csv_data_file_does_not_contain_records_msg), toastText());
    }

    @Test
    public void sharesTheLogThroughTheFileProvider() throws Exception {
        FuelCalculator calculator = FuelFillTest.startCalculatorOffline(this);
        FuelFillTest.renewFileProvider(this);
        writeLog(this, HEADER);
        calculator.ShareCSVDataFile(calculator);
        // With only the header, the share is refused before any chooser is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.csv_data_file_does_not_contain_records_msg), toastText());

        File log = writeLog(this, HEADER, FIRST);
        calculator.ShareCSVDataFile(calculator);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's scheme and authority must name the file provider, not a file path.
        assertEquals("content://com.selravik.ethanolmixerpro.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // The provider resolves the URI back to the log: its name and size.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("FuelHistory.csv", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(log.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
