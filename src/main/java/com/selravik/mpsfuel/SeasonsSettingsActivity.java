/*
 * Lets the user pick, with four sliders, the start and end day of a cold season and a hot season,
 * and stores each pick in string preferences. On creation the stored days are shown as dates and
 * set on the sliders. Then both validation passes run once, to push overlapping bounds apart and
 * fill the two interseason labels. Each user slider move runs the same validation for its own
 * season before updating its own label and saving its own day. The OK button, the home arrow and
 * Back all leave through one shared return routine, which is passed the first-launch flag from the
 * starting intent.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.MessageFormat;
import java.util.Locale;

public class SeasonsSettingsActivity extends AppCompatActivity {
    private final static String TAG = "com.example.ethanolmixerpro -> " + FuelCalculator.class.getSimpleName();
    /**
     * Holds the raw stored string from the latest loadDateValues call; it is only used to decide
     * whether that key has been set yet.
     */
    String cLoadDateValues;
    private AppCompatActivity mActivity;
    Boolean firstLaunch;
    TextView tvInterseason1;
    TextView tvInterseason2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season_settings);
        mActivity = this;

        // A missing "firstlaunch" extra counts as false; the flag is passed along unchanged
        // whenever the activity is left.
        firstLaunch = getIntent().getBooleanExtra("firstlaunch", false);

        tvInterseason1 = findViewById(R.id.interseason_1_text);
        tvInterseason2 = findViewById(R.id.interseason_2_text);

        /*get control from layout*/
        final SeekBar FromCold = findViewById(R.id.FromSlider_coldseason);
        final TextView FromColdValue = findViewById(R.id.FromValueText_coldseason);

        final SeekBar ToCold = findViewById(R.id.ToSlider_coldseason);
        final TextView ToColdValue = findViewById(R.id.ToValueText_coldseason);

        final SeekBar FromHot = findViewById(R.id.FromSlider_hotseason);
        final TextView FromHotValue = findViewById(R.id.FromValueText_hotseason);

        final SeekBar ToHot = findViewById(R.id.ToSlider_hotseason);
        final TextView ToHotValue = findViewById(R.id.ToValueText_hotseason);


        // Updates the shared global language code, lowercased, on every open of this screen.
        _Functions.GlobalVars.cLocale = Locale.getDefault().getLanguage().toLowerCase();

        // show custom toast
        _Functions.ShowCustomToast(SeasonsSettingsActivity.this, this, getResources().getString(R.string.select_seasons_dates_msg));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            // The screen needs an action bar for the up arrow handled in onOptionsItemSelected;
            // without one it stops with an error at once.
            throw new AssertionError();
        }


        String cLogo = _Functions.ReadStringPrefs(this, "selected_vehicle_banner");
        // A missing banner key is filled with "mps" and written back, so later reads of the key
        // get that same default.
        if (cLogo == null) {
            cLogo = "mps";
            _Functions.WriteStringPrefs(this, "selected_vehicle_banner", cLogo);
        }

        // get logo image
        ImageView logo = findViewById(R.id.app_logo_season_settings);
        _Functions.SetAppLogo(cLogo, logo);


        /*load from day of year season cold value*/
        cLoadDateValues = loadDateValues(this, "cold_season_from_day", FromColdValue);
        // A null result means the key was never stored; the slider keeps its layout default and
        // the label shows the "please set" text. A stored value must be an integer string, or
        // parsing throws.
        if (cLoadDateValues != null)
            FromCold.setProgress(Integer.parseInt(loadDateValues(this, "cold_season_from_day", FromColdValue)));

        /*load to day of year season cold value*/
        cLoadDateValues = loadDateValues(this, "cold_season_to_day", ToColdValue);
        if (cLoadDateValues != null)
            ToCold.setProgress(Integer.parseInt(loadDateValues(this, "cold_season_to_day", ToColdValue)));

        /*load from day of year season hot value*/
        cLoadDateValues = loadDateValues(this, "hot_season_from_day", FromHotValue);
        if (cLoadDateValues != null)
            FromHot.setProgress(Integer.parseInt(loadDateValues(this, "hot_season_from_day", FromHotValue)));

        /*load to day of year season hot value*/
        cLoadDateValues = loadDateValues(this, "hot_season_to_day", ToHotValue);
        if (cLoadDateValues != null)
            ToHot.setProgress(Integer.parseInt(loadDateValues(this, "hot_season_to_day", ToHotValue)));

        SeasonsSettingsActivity activity = this;

        /*validate interseason dates on start activity*/
        ValidateInterseasonDates("C", FromHot, ToHot, FromCold, ToCold, FromHotValue, ToHotValue, FromColdValue, ToColdValue);
        ValidateInterseasonDates("H", FromHot, ToHot, FromCold, ToCold, FromHotValue, ToHotValue, FromColdValue, ToColdValue);

        /*slider seasons from cold selector*/
        FromCold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int DayOfYear, boolean fromUser) {
                // Only user drags are handled. setProgress calls made inside
                // ValidateInterseasonDates also reach the other sliders' listeners, but with
                // fromUser false, so they do not validate or save again.
                if (fromUser) {
                    // getProgress already returns the dragged value here, so validation pushes the
                    // hot bounds away from the new cold value before this slider's own label and
                    // preference are written.
                    ValidateInterseasonDates("C", FromHot, ToHot, FromCold, ToCold, FromHotValue, ToHotValue, FromColdValue, ToColdValue);
                    UpdateSliderDateValue(FromColdValue, DayOfYear);
                    _Functions.WriteStringPrefs(activity, "cold_season_from_day", String.valueOf(DayOfYear));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /*slider seasons to cold selector*/
        ToCold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int DayOfYear, boolean fromUser) {
                if (fromUser) {
                    ValidateInterseasonDates("C", FromHot, ToHot, FromCold, ToCold, FromHotValue, ToHotValue, FromColdValue, ToColdValue);
                    UpdateSliderDateValue(ToColdValue, DayOfYear);
                    _Functions.WriteStringPrefs(activity, "cold_season_to_day", String.valueOf(DayOfYear));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /*slider seasons from hot selector*/
        FromHot.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int DayOfYear, boolean fromUser) {
                if (fromUser) {
                    ValidateInterseasonDates("H", FromHot, ToHot, FromCold, ToCold, FromHotValue, ToHotValue, FromColdValue, ToColdValue);
                    UpdateSliderDateValue(FromHotValue, DayOfYear);
                    _Functions.WriteStringPrefs(activity, "hot_season_from_day", String.valueOf(DayOfYear));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /*slider seasons to hot selector*/
        ToHot.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int DayOfYear, boolean fromUser) {
                if (fromUser) {
                    ValidateInterseasonDates("H", FromHot, ToHot, FromCold, ToCold, FromHotValue, ToHotValue, FromColdValue, ToColdValue);
                    UpdateSliderDateValue(ToHotValue, DayOfYear);
                    _Functions.WriteStringPrefs(activity, "hot_season_to_day", String.valueOf(DayOfYear));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ImageButton okButton = findViewById(R.id.button_return_seasons_settings);
        // Any exception from the return routine is only printed, and the user stays on this
        // screen.
        okButton.setOnClickListener(v -> {
            try {
                _Functions.customReturnFromActivity(mActivity, SeasonsSettingsActivity.this, firstLaunch, _Functions.ACTIVITYCODE.SEASONSETTINGS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow returns the same way as Back, and in debug builds first logs all four
        // stored days. The item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Hot season start  : " + _Functions.ReadStringPrefs(this, "hot_season_from_day"));
                Log.d(TAG, "Hot season end    : " + _Functions.ReadStringPrefs(this, "hot_season_to_day"));
                Log.d(TAG, "Cold season start : " + _Functions.ReadStringPrefs(this, "cold_season_from_day"));
                Log.d(TAG, "Cold season end   : " + _Functions.ReadStringPrefs(this, "cold_season_to_day"));
            }
            _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.SEASONSETTINGS);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Hot season start  : " + _Functions.ReadStringPrefs(this, "hot_season_from_day"));
            Log.d(TAG, "Hot season end    : " + _Functions.ReadStringPrefs(this, "hot_season_to_day"));
            Log.d(TAG, "Cold season start : " + _Functions.ReadStringPrefs(this, "cold_season_from_day"));
            Log.d(TAG, "Cold season end   : " + _Functions.ReadStringPrefs(this, "cold_season_to_day"));
        }
        _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.SEASONSETTINGS);
    }

    /*update slider values*/
    private static void UpdateSliderDateValue(final TextView tv, int DayOfYear) {
        // The "{0}" pattern only turns the formatted date into the label text.
        tv.setText(MessageFormat.format("{0}", _Functions.GetFormattedDateByDayOfYear(DayOfYear)));
    }

    /**
     * Reads one stored day-of-year string and writes the label as a side effect: the formatted
     * date if the key is stored, otherwise the "please set" string. The raw string, or null, is
     * returned so the caller can position the slider.
     */
    private static String loadDateValues(final Context context, final String key, TextView tv) {
        String cValue;

        cValue = _Functions.ReadStringPrefs(context, key);

        if (cValue != null) {
            tv.setText(MessageFormat.format("{0}", _Functions.GetFormattedDateByDayOfYear(Integer.parseInt(cValue))));
        } else {
            tv.setText(MessageFormat.format("{0}", context.getString(R.string.please_set_text)));
        }

        return cValue;
    }

    /**
     * Keeps hot end before cold start and cold end before hot start by moving the other season's
     * bound, then rewrites the interseason labels. "C" moves hot bounds and "H" moves cold bounds;
     * any other value only refreshes the labels. A progress of 0 counts as unset and is left out
     * of every check.
     */
    private void ValidateInterseasonDates(String season, SeekBar FromHot, SeekBar ToHot, SeekBar FromCold, SeekBar ToCold, TextView FromHotValue, TextView ToHotValue, TextView FromColdValue, TextView ToColdValue) {

        int FCV = FromCold.getProgress();
        int TCV = ToCold.getProgress();
        int FHV = FromHot.getProgress();
        int THV = ToHot.getProgress();

        /*if cold season change first*/
        if (season.equals("C")) {
            // set To Hot day to inner value to Cold start less 1 if is < or = from cold value
            if (FCV > 0 && THV > 0 && FCV <= THV) {
                THV = FCV - 1;
                ToHot.setProgress(THV);
                UpdateSliderDateValue(ToHotValue, THV);
                _Functions.WriteStringPrefs(this, "hot_season_to_day", String.valueOf(THV));
            }

            // set to cold day to inner value to Hot from less 1 if is > or = from hot value
            if (TCV > 0 && FHV > 0 && FHV <= TCV) {
                FHV = TCV + 1;
                FromHot.setProgress(FHV);
                UpdateSliderDateValue(FromHotValue, FHV);
                _Functions.WriteStringPrefs(this, "hot_season_from_day", String.valueOf(FHV));
            }
        }

        /*if hot season change first*/
        if (season.equals("H")) {
            // set To Cold day to inner value to Hot start less 1 if is < or = from hot value
            if (FHV > 0 && TCV > 0 && FHV <= TCV) {
                TCV = FHV - 1;
                ToCold.setProgress(TCV);
                UpdateSliderDateValue(ToColdValue, TCV);
                _Functions.WriteStringPrefs(this, "cold_season_to_day", String.valueOf(TCV));
            }

            // set to hot day to inner value to Cold from less 1 if is > or = from cold value
            if (THV > 0 && FCV > 0 && THV >= FCV) {
                FCV = THV + 1;
                FromCold.setProgress(FCV);
                UpdateSliderDateValue(FromColdValue, FCV);
                _Functions.WriteStringPrefs(this, "cold_season_from_day", String.valueOf(FCV));
            }
        }

        /*if to hot day >0 and from cold is >0 and less than to hot day + 1*/
        if (THV > 0 && FCV > 0) {
            // The first interseason is the gap from hot end plus one to cold start minus one.
            // Example: hot end 80 and cold start 100 show days 81 to 99. Hot end 99 with cold
            // start 100 leaves no gap, so the "without" text is shown.
            if (THV + 1 < FCV) {
                String message = getString(R.string.first_text) + " " + getString(R.string.interseason_short_text) + "\n" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(THV + 1) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(FCV - 1);
                tvInterseason1.setText(message);
            } else {
                String message = getString(R.string.without_text) + " " + getString(R.string.first_text) + " " + getString(R.string.interseason_short_text);
                tvInterseason1.setText(message);
            }
        }

        /*if to cold day >0 and from hot is >0 and less than to cold day + 1*/
        if (TCV > 0 && FHV > 0) {
            // The second interseason is the gap from cold end plus one to hot start minus one.
            // Example: cold end 200 and hot start 210 show days 201 to 209.
            if (TCV + 1 < FHV) {
                String message = getString(R.string.second_text) + " " + getString(R.string.interseason_short_text) + "\n" + getString(R.string.date_from_text) + " " + _Functions.GetFormattedDateByDayOfYear(TCV + 1) + " " + getString(R.string.date_to_text) + " " + _Functions.GetFormattedDateByDayOfYear(FHV - 1);
                tvInterseason2.setText(message);
            } else {
                String message = getString(R.string.without_text) + " " + getString(R.string.second_text) + " " + getString(R.string.interseason_short_text);
                tvInterseason2.setText(message);
            }
        }
    }
}
