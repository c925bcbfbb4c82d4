/*
 * Lets the user name the two fuels and set the ethanol percentage of each fuel for the cold, hot
 * and intermediate seasons, plus the tank's current and target mix. onCreate restores every value
 * from string preferences through loadSliderValues, which writes a default of 5 or 85 when a key
 * is missing. Only after that does it attach the listeners, so restoring values never triggers a
 * write. Each name edit or user slider move is saved to preferences at once and mirrored into
 * _Functions.GlobalVars where other code reads it. The OK button, the action bar home button and
 * the back key all leave through _Functions.customReturnFromActivity with the FUELSETTINGS code
 * and the firstLaunch flag taken from the starting intent.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.MessageFormat;

/**
 * Settings screen with no separate save step: every change is persisted the moment it happens, so
 * leaving by any route keeps what was entered.
 */
public class FuelSettingsActivity extends AppCompatActivity {

    /**
     * Read from the "firstlaunch" intent extra, false when absent, and handed unchanged to each of
     * the three return calls.
     */
    Boolean firstLaunch;
    /**
     * Reference to this instance, used by the OK button's return call.
     */
    private AppCompatActivity mActivity;
    String[] fuel_measure_unit;
    /**
     * Holds the first loadSliderValues result for each slider; a null result skips setProgress,
     * which also keeps Integer.parseInt away from a null.
     */
    String sTmpParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_settings);

        // Captured as a final local because inside the anonymous listeners below "this" would be
        // the listener, not the activity the preference helpers need.
        final FuelSettingsActivity activity = this;
        mActivity = this;

        firstLaunch = getIntent().getBooleanExtra("firstlaunch",false);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; the up arrow set
        // below and the home handling in onOptionsItemSelected depend on it, so the screen fails
        // at once instead.
        if (actionBar == null) {
            throw new AssertionError();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A missing banner choice falls back to "mps" and is written back, so later reads of the
        // key find a value.
        String cLogo = _Functions.ReadStringPrefs(this, "selected_vehicle_banner");
        if (cLogo==null){
            cLogo = "mps";
            _Functions.WriteStringPrefs(this, "selected_vehicle_banner", cLogo);
        }
        ImageView logo = findViewById(R.id.app_logo_fuel_settings);
        _Functions.SetAppLogo(cLogo,logo);

        // Shown on every run of onCreate, which includes recreation after a configuration change
        // such as rotation.
        _Functions.ShowCustomToast(this, this, getResources().getString(R.string.select_your_fuel_settings_msg));

        _Functions.GlobalVars.GasAlias = _Functions.ReadStringPrefs(this, "gas_name");
        _Functions.GlobalVars.EthanolAlias = _Functions.ReadStringPrefs(this, "ethanol_name");

        TextView oGasName = findViewById(R.id.GasName_value);
        if (oGasName.getText()==null){
            // Set default value
            _Functions.WriteStringPrefs(this, "gas_name", _Functions.GlobalVars.GasAlias);
        }
        // The text is set before the watcher is attached below, so loading the stored name does
        // not fire afterTextChanged and rewrite the preference.
        oGasName.setText(_Functions.GlobalVars.GasAlias);
        // The key listener lets through only ASCII letters, digits and space; setRawInputType then
        // sets the keyboard class to text without replacing that filter.
        oGasName.setKeyListener( DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 "));
        oGasName.setRawInputType(InputType.TYPE_CLASS_TEXT);

        TextView oEthanolName = findViewById(R.id.EthanolName_value);
        if (oEthanolName.getText()==null){
            // Set Default value
            _Functions.WriteStringPrefs(this, "ethanol_name", _Functions.GlobalVars.EthanolAlias);
        }
        oEthanolName.setText(_Functions.GlobalVars.EthanolAlias);
        oEthanolName.setKeyListener( DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 "));
        oEthanolName.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Each season has a pair of sliders, one for the gas fuel and one for the ethanol fuel,
        // and each slider has a value label and a caption label.
        SeekBar E5Cold = findViewById(R.id.GasEthanolPercentSlider_coldseason);
        SeekBar E85Cold = findViewById(R.id.E85EthanolPercentSlider_coldseason);
        TextView E5ColdValue = findViewById(R.id.GasEthanolPercentValueText_coldseason);
        TextView E5ColdText = findViewById(R.id.GasEthanolPercentText_coldseason);
        TextView E85ColdValue = findViewById(R.id.E85EthanolPercentValueText_coldseason);
        TextView E85ColdText = findViewById(R.id.E85EthanolPercentText_coldseason);

        SeekBar E5Hot = findViewById(R.id.GasEthanolPercentSlider_hotseason);
        SeekBar E85Hot = findViewById(R.id.E85EthanolPercentSlider_hotseason);
        TextView E5HotValue = findViewById(R.id.GasEthanolPercentValueText_hotseason);
        TextView E5HotText = findViewById(R.id.GasEthanolPercentText_hotseason);
        TextView E85HotValue = findViewById(R.id.E85EthanolPercentValueText_hotseason);
        TextView E85HotText = findViewById(R.id.E85EthanolPercentText_hotseason);

        SeekBar E5Intermediate = findViewById(R.id.GasEthanolPercentSlider_intermediateseason);
        SeekBar E85Intermediate = findViewById(R.id.E85EthanolPercentSlider_intermediateseason);
        TextView E5IntermediateValue = findViewById(R.id.GasEthanolPercentValueText_intermediateseason);
        TextView E5IntermediateText = findViewById(R.id.GasEthanolPercentText_intermediateseason);
        TextView E85IntermediateValue = findViewById(R.id.E85EthanolPercentValueText_intermediateseason);
        TextView E85IntermediateText = findViewById(R.id.E85EthanolPercentText_intermediateseason);

        // The current and target tank mix sliders have only a value label and use the "G" default
        // of 5 when nothing is stored.
        SeekBar CurrentMixSB = findViewById(R.id.CurrentMixPercentSlider);
        TextView CurrentMixTV = findViewById(R.id.CurrentMixPercentValueText);
        SeekBar TargetMixSB = findViewById(R.id.TargetMixPercentSlider);
        TextView TargetMixTV = findViewById(R.id.TargetMixPercentValueText);

        // For a stored "20" the label shows "20%" and the slider moves to 20; a missing key stores
        // and shows "5%". The stored text must be a plain integer or Integer.parseInt throws and
        // onCreate fails.
        sTmpParam = loadSliderValues(this, "gas_cold_season_ethanol_mix", "G",E5ColdValue, "%");
        if (sTmpParam != null)
            E5Cold.setProgress(Integer.parseInt(loadSliderValues(this, "gas_cold_season_ethanol_mix", "G",E5ColdValue, "%")));

        // "E" keys default to 85, so a first run shows 85% for the ethanol fuel in every season.
        sTmpParam = loadSliderValues(this, "ethanol_cold_season_ethanol_mix", "E",E85ColdValue, "%");
        if (sTmpParam != null)
            E85Cold.setProgress(Integer.parseInt(loadSliderValues(this, "ethanol_cold_season_ethanol_mix", "E",E85ColdValue, "%")));

        sTmpParam = loadSliderValues(this, "gas_hot_season_ethanol_mix","G", E5HotValue, "%");
        if (sTmpParam != null)
            E5Hot.setProgress(Integer.parseInt(loadSliderValues(this, "gas_hot_season_ethanol_mix","G", E5HotValue, "%")));

        sTmpParam = loadSliderValues(this, "ethanol_hot_season_ethanol_mix", "E",E85HotValue, "%");
        if (sTmpParam != null)
            E85Hot.setProgress(Integer.parseInt(loadSliderValues(this, "ethanol_hot_season_ethanol_mix", "E",E85HotValue, "%")));

        sTmpParam = loadSliderValues(this, "gas_int_season_ethanol_mix","G", E5IntermediateValue, "%");
        if (sTmpParam != null)
            E5Intermediate.setProgress(Integer.parseInt(loadSliderValues(this, "gas_int_season_ethanol_mix","G", E5IntermediateValue, "%")));

        sTmpParam = loadSliderValues(this, "ethanol_int_season_ethanol_mix", "E",E85IntermediateValue, "%");
        if (sTmpParam != null)
            E85Intermediate.setProgress(Integer.parseInt(loadSliderValues(this, "ethanol_int_season_ethanol_mix", "E",E85IntermediateValue, "%")));

        sTmpParam = loadSliderValues(this, "car_current_ethanol_mix", "G",CurrentMixTV, "%");
        if (sTmpParam != null)
            CurrentMixSB.setProgress(Integer.parseInt(loadSliderValues(this, "car_current_ethanol_mix", "G",CurrentMixTV, "%")));

        sTmpParam = loadSliderValues(this, "car_target_ethanol_mix", "G",TargetMixTV, "%");
        if (sTmpParam != null)
            TargetMixSB.setProgress(Integer.parseInt(loadSliderValues(this, "car_target_ethanol_mix", "G",TargetMixTV, "%")));

        // Captions read "<alias>: <ethanol content text>: " and are rebuilt by the watchers below
        // whenever an alias changes.
        E5ColdText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.GasAlias, getString(R.string.fuel_ethanol_content_text)));
        E5HotText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.GasAlias, getString(R.string.fuel_ethanol_content_text)));
        E5IntermediateText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.GasAlias, getString(R.string.fuel_ethanol_content_text)));

        E85ColdText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.EthanolAlias, getString(R.string.fuel_ethanol_content_text)));
        E85HotText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.EthanolAlias, getString(R.string.fuel_ethanol_content_text)));
        E85IntermediateText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.EthanolAlias, getString(R.string.fuel_ethanol_content_text)));

        // The measure unit selector and its header take no space on this screen.
        findViewById(R.id.select_fuel_measure_unit_spinner).setVisibility(View.GONE);
        findViewById(R.id.select_fuel_measure_unit_header).setVisibility(TextView.GONE);

        oGasName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, so each keystroke persists the whole current text, updates
            // the shared alias and rewrites the three gas captions; an emptied field stores an
            // empty name.
            @Override
            public void afterTextChanged(Editable s) {
                _Functions.WriteStringPrefs(activity, "gas_name",s.toString());
                _Functions.GlobalVars.GasAlias = s.toString();
                E5ColdText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.GasAlias, getString(R.string.fuel_ethanol_content_text)));
                E5HotText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.GasAlias, getString(R.string.fuel_ethanol_content_text)));
                E5IntermediateText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.GasAlias, getString(R.string.fuel_ethanol_content_text)));
            }
        });

        oEthanolName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same as the gas watcher, for the ethanol name and its three captions.
            @Override
            public void afterTextChanged(Editable s) {
                _Functions.WriteStringPrefs(activity, "ethanol_name",s.toString());
                _Functions.GlobalVars.EthanolAlias= s.toString();
                E85ColdText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.EthanolAlias, getString(R.string.fuel_ethanol_content_text)));
                E85HotText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.EthanolAlias, getString(R.string.fuel_ethanol_content_text)));
                E85IntermediateText.setText(MessageFormat.format("{0}: {1}: ", _Functions.GlobalVars.EthanolAlias, getString(R.string.fuel_ethanol_content_text)));
            }
        });

        E5Cold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Nothing to do at touch start or end, because onProgressChanged already saves every
            // step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            // fromUser is false for setProgress calls, so only changes the user makes update the
            // label and preference; the level is stored as its decimal string, e.g. 20 as "20".
            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(E5ColdValue,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "gas_cold_season_ethanol_mix",String.valueOf(MixLevel));
                }
            }
        });


        E85Cold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(E85ColdValue,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "ethanol_cold_season_ethanol_mix",String.valueOf(MixLevel));
                }
            }
        });

        E5Hot.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(E5HotValue,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "gas_hot_season_ethanol_mix",String.valueOf(MixLevel));
                }
            }
        });

        E85Hot.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(E85HotValue,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "ethanol_hot_season_ethanol_mix",String.valueOf(MixLevel));
                }
            }
        });

        E5Intermediate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(E5IntermediateValue,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "gas_int_season_ethanol_mix",String.valueOf(MixLevel));
                }
            }
        });

        E85Intermediate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(E85IntermediateValue,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "ethanol_int_season_ethanol_mix",String.valueOf(MixLevel));
                }
            }
        });

        CurrentMixSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            // Besides saving, the current tank mix is copied into GlobalVars as a string; the
            // value loaded in onCreate is not copied there, only user changes are.
            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(CurrentMixTV,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "car_current_ethanol_mix",String.valueOf(MixLevel));
                    _Functions.GlobalVars.CurrentEthanolMixInTank = String.valueOf(MixLevel);
                }
            }
        });

        TargetMixSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                return;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            // Handled like the current mix: saved and copied into GlobalVars on each user change.
            public void onProgressChanged(SeekBar seekBar, int MixLevel, boolean fromUser) {
                if (fromUser)
                {
                    UpdateSliderMixValue(TargetMixTV,MixLevel, "%");
                    _Functions.WriteStringPrefs(activity, "car_target_ethanol_mix",String.valueOf(MixLevel));
                    _Functions.GlobalVars.TargetEthanolMixInTank = String.valueOf(MixLevel);
                }
            }
        });

        ImageButton okButton = findViewById(R.id.button_return_fuel_settings);
        okButton.setOnClickListener(v -> {
            // Any exception from the return call is printed and swallowed, so a failing return
            // does not crash the click handler.
            try {
                // Return to calling activity
                _Functions.customReturnFromActivity(mActivity, activity, firstLaunch, _Functions.ACTIVITYCODE.FUELSETTINGS);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and leaves through the
        // same custom return as the OK button.
        if (item.getItemId()==android.R.id.home){
            _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.FUELSETTINGS);
        }
        // super runs for every item, including home after the custom return has been started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is not called, so leaving the screen depends entirely on
     * customReturnFromActivity.
     */
    @Override
    public void onBackPressed(){
        // Back returns through the custom return with the same activity code as the other exits.
        _Functions.customReturnFromActivity(this, this, firstLaunch, _Functions.ACTIVITYCODE.FUELSETTINGS);
    }

    /**
     * Writes a number followed by its unit into tv. An int slider level such as 20 arrives as the
     * double 20.0, and MessageFormat's default number formatting prints it as "20", so the label
     * reads "20%"; a null symbol becomes "" so nothing extra is appended.
     */
    public static void UpdateSliderMixValue(TextView tv, double dbl, String cSymbol) {
        if (cSymbol==null) cSymbol = "";
        tv.setText(MessageFormat.format("{0}{1}", dbl, cSymbol));
    }

    /**
     * Shows the stored value for key in tv and returns it as text. cType picks the default used
     * when the key is missing: "G" gives "5" and "E" gives "85"; that default is written to
     * preferences so the next load finds it. Any other cType leaves cFuelValue null, and a missing
     * key then has that null written, shown and returned.
     */
    public static String loadSliderValues(Context context, String key, String cType, @NonNull TextView tv, String cSymbol){
        String cFuelValue = null;
        if (cType.equals("G"))
            cFuelValue = "5";
        else if (cType.equals("E"))
            cFuelValue = "85";

        String cReturn;
        if (cSymbol==null) cSymbol = "";
        String cValue = _Functions.ReadStringPrefs(context, key);
        if (cValue!=null){
            // A stored value is used as text without parsing, so whatever string is stored appears
            // in the label as it is, followed by the symbol.
            tv.setText(MessageFormat.format("{0}{1}", cValue, cSymbol));
            cReturn = cValue;
        }else{
            _Functions.WriteStringPrefs(context, key, cFuelValue);
            tv.setText(MessageFormat.format("{0}{1}", cFuelValue, cSymbol));
            cReturn = cFuelValue;
        }
        return cReturn;
    }

}
