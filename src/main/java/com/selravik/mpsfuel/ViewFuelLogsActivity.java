package com.selravik.mpsfuel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.tools.CsvHandler;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ViewFuelLogsActivity extends AppCompatActivity {

    /**
     * Log tag used when a row's detail dialog fails.
     */
    private static final String TAG = "com.example.ethanolmixerpro -> " + ViewFuelLogsActivity.class.getSimpleName();
    private AppCompatActivity mActivity;
    public String[][] cCsvdata = new String[0][0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_fuel_logs);
        mActivity = this;
        //Enable Back Button
        final ActionBar actionBar = getSupportActionBar();
        // The home-as-up arrow is handled in onOptionsItemSelected; without an action bar the
        // screen stops here with an AssertionError.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            throw new AssertionError();
        }

        String cLogo = _Functions.ReadStringPrefs(ViewFuelLogsActivity.this, "selected_vehicle_banner");
        // With no stored banner the default "mps" is saved back, so later reads of the preference
        // find a value.
        if (cLogo == null) {
            cLogo = "mps";
            _Functions.WriteStringPrefs(ViewFuelLogsActivity.this, "selected_vehicle_banner", cLogo);
        }
        ImageView logo = findViewById(R.id.app_logo_view_fuel_log_settings);
        _Functions.SetAppLogo(cLogo, logo);

        // The parent of getFilesDir() plus "/files" resolves back to the files directory itself.
        File fCSV = new File(getFilesDir().getParent() + "/files/FuelHistory.csv");
        if (!fCSV.exists()) {
            _Functions.ShowCustomToast(ViewFuelLogsActivity.this, ViewFuelLogsActivity.this, getString(R.string.csv_data_file_does_not_exist_msg));
            finish();
        }

        List<String> result = null;
        // All lines are read into memory at once; on an IOException result stays null and the
        // table-building block below is skipped.
        try (Stream<String> lines = Files.lines(Paths.get(getFilesDir().getParent() + "/files/FuelHistory.csv"))) {
            result = lines.collect(Collectors.toList());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A size of 1 means the file holds only the header line and no records.
        if (result != null && result.size() <= 1) {
            _Functions.ShowCustomToast(ViewFuelLogsActivity.this, ViewFuelLogsActivity.this, getString(R.string.csv_data_file_does_not_contain_records_msg));
            finish();
        }

        if (result != null) {
            try {
                // One row per file line; the column count comes from CsvHandler rather than from
                // the split lines below.
                cCsvdata = new String[result.size()][CsvHandler.GetNumberOfColumnsFromCSVFile(getFilesDir().getParent() + "/files/FuelHistory.csv")];
            } catch (CsvException e) {
                e.printStackTrace();
            }
            int nLine = 0;
            for (String line : result) {
                TableLayout detailsTable = findViewById(R.id.CSVDataLayout);
                TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.activity_view_fuel_logs_line, null);

                // Columns used below: 0 date, 3 and 4 summed as fuel filled, 5 mix percent, 9
                // distance, 10 average consumption; 2 and 7 are read only by the click dialog.
                String[] aLine = line.split(";");
                System.arraycopy(aLine, 0, cCsvdata[nLine], 0, aLine.length);

                TextView tv = tableRow.findViewById(R.id.csv_date);
                tv.setGravity(Gravity.CENTER);
                tv.setText(aLine[0]);

                tv = tableRow.findViewById(R.id.csv_fuelfilled);
                if (nLine == 0) {
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(getString(R.string.fuel_filled_short_text));
                } else {
                    tv.setGravity(Gravity.CENTER);
                    // Fuel filled is the sum of columns 3 and 4, e.g. 12.5 + 30.25 = 42.75, which
                    // the one-decimal format below shows as "42.8" followed by the fuel unit name.
                    double nFuelFilled = (Double.parseDouble(aLine[3]) + Double.parseDouble(aLine[4]));
                    DecimalFormat format = new DecimalFormat();
                    format.setGroupingUsed(true);
                    // At most three integer digits are kept, so DecimalFormat drops higher digits
                    // (1234.5 prints as "234.5").
                    format.setMaximumIntegerDigits(3);
                    format.setDecimalSeparatorAlwaysShown(true);
                    format.setMinimumFractionDigits(1);
                    format.setMaximumFractionDigits(1);
                    tv.setText(MessageFormat.format("{0} {1}", format.format(nFuelFilled), _Functions.GlobalVars.cFuelMeasureUnitName));
                }

                tv = tableRow.findViewById(R.id.csv_ethanolpercent);
                if (nLine == 0) {
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(getString(R.string.fuel_mix_short_text));
                } else {
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(MessageFormat.format("{0}{1}", aLine[5], getString(R.string.percent_symbol)));
                }

                tv = tableRow.findViewById(R.id.csv_distance);
                if (nLine == 0) {
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(getString(R.string.distance_short_text));
                } else {
                    tv.setGravity(Gravity.CENTER);
                    String DistanceMeasureShort = getString(R.string.kilometers_abbreviation_text);
                    // A unit value of "1" selects the miles abbreviation; any other value keeps
                    // kilometres.
                    if (_Functions.GlobalVars.cDistanceMeasureUnitValue.equals("1"))
                        DistanceMeasureShort = getString(R.string.miles_abbreviation_text);
                    tv.setText(MessageFormat.format("{0} {1}", aLine[9], DistanceMeasureShort));
                }

                tv = tableRow.findViewById(R.id.csv_avg_fuel_consumption);
                if (nLine == 0) {
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(getString(R.string.average_fuel_consumption_short_text));
                } else {
                    tv.setGravity(Gravity.CENTER);
                    DecimalFormat format = new DecimalFormat();
                    format.setGroupingUsed(true);
                    format.setMaximumIntegerDigits(3);
                    format.setDecimalSeparatorAlwaysShown(true);
                    format.setMinimumFractionDigits(1);
                    format.setMaximumFractionDigits(1);
                    tv.setText(MessageFormat.format("{0} {1}", format.format(Double.parseDouble(aLine[10])), _Functions.GlobalVars.cFuelMeasureUnitName));
                }

                detailsTable.addView(tableRow);
                // The listener keeps this line's index, so a click maps back to the same row of
                // cCsvdata.
                tableRow.setOnClickListener(new LineClickListener(nLine));
                ++nLine;
            }
        }

        final ImageButton okButton = findViewById(R.id.button_return_fuel_logs_settings);
        final ViewFuelLogsActivity activity = this;
        // Returning goes through the shared helper with the VIEWFUELLOGS code; any exception it
        // throws is only printed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    _Functions.customReturnFromActivity(mActivity, activity, false, _Functions.ACTIVITYCODE.VIEWFUELLOGS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow returns an empty intent with the VIEWFUELLOGS result code, the same as
        // the back key, then still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            setResult(_Functions.ACTIVITYCODE.VIEWFUELLOGS, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the result is set explicitly before finishing.
        Intent intent = new Intent();
        setResult(_Functions.ACTIVITYCODE.VIEWFUELLOGS, intent);
        finish();
    }

    /**
     * Row 0 (header) does nothing on click, row 1 explains that the first record has no earlier
     * one to compare with, and rows from 2 up show a summary built from this row and the previous
     * row.
     */
    private class LineClickListener implements View.OnClickListener {
        int row;

        public LineClickListener(int SelectedRow) {
            row = SelectedRow;
        }

        @Override
        public void onClick(View v) {
            if (row == 1)
                _Functions.ShowCustomDialogBox(ViewFuelLogsActivity.this, "I", getString(R.string.information_text), getString(R.string.no_data_to_show_as_this_is_the_first_record_text), getString(R.string.ok_text), false);

            if (row >= 2) {
                String cMessage = "";
                // A row with an empty date field gets no dialog.
                if (!cCsvdata[row][0].isEmpty()) {
                    try {
                        // The "since" date is taken from the previous row with its double quotes
                        // stripped; column 2 is passed alongside the fuel sum.
                        cMessage += String.format("\n" + getString(R.string.toastfinal_you_burned_since), (Double.parseDouble(cCsvdata[row][3]) + Double.parseDouble(cCsvdata[row][4])), cCsvdata[row][2], cCsvdata[row - 1][0].replace("\"", "")) + " \n";
                        cMessage += String.format(getString(R.string.toastfinal_you_did_distance), Double.parseDouble(cCsvdata[row][9]), cCsvdata[row][7]) + " \n";
                        // Consumption is pre-formatted to one decimal, and the global fuel
                        // coefficient is scaled by 100 for the message.
                        cMessage += String.format(getString(R.string.toastfinal_your_average_consumption), String.format("%.1f", Double.parseDouble(cCsvdata[row][10])), cCsvdata[row][2], _Functions.GlobalVars.nFuelCoef * 100.0, cCsvdata[row][7]) + " \n";
                        _Functions.ShowCustomDialogBox(ViewFuelLogsActivity.this, "I", getString(R.string.information_text), cMessage, getString(R.string.ok_text), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                        ViewFuelLogsActivity.this.finishAffinity();
                    }
                }
            }
        }
    }
}
