/*
 * Ties the fuel settings layout to typed fields: inflate builds the view tree from
 * R.layout.activity_fuel_settings and hands its root to bind. bind looks up each required view by
 * id beneath that root and, only when every lookup succeeds, passes them all to the private
 * constructor. The root must be a ScrollView and each id must resolve to a view of the declared
 * widget type, or bind throws. The finished object holds no other state: its public final fields
 * keep the same view references for its whole life, and callers read and wire the widgets through
 * them.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

@SuppressWarnings("nullness")
public final class ActivityFuelSettingsBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, so the root's ScrollView type is fixed here
   * while the child views are public.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The current-mix and target-mix controls each pair a SeekBar with a TextView of the same
   * prefix; nothing in this class copies a slider's progress into its text.
   */
  @NonNull
  public final SeekBar CurrentMixPercentSlider;

  @NonNull
  public final TextView CurrentMixPercentValueText;

  /**
   * The E85 and Gas ethanol groups each have one slider, one label and one value text per season
   * (coldseason, hotseason, intermediateseason); field names drop the underscore and capitalise
   * the season, so E85EthanolPercentSliderColdseason is bound from
   * R.id.E85EthanolPercentSlider_coldseason.
   */
  @NonNull
  public final SeekBar E85EthanolPercentSliderColdseason;

  @NonNull
  public final SeekBar E85EthanolPercentSliderHotseason;

  @NonNull
  public final SeekBar E85EthanolPercentSliderIntermediateseason;

  @NonNull
  public final TextView E85EthanolPercentTextColdseason;

  @NonNull
  public final TextView E85EthanolPercentTextHotseason;

  @NonNull
  public final TextView E85EthanolPercentTextIntermediateseason;

  @NonNull
  public final TextView E85EthanolPercentValueTextColdseason;

  @NonNull
  public final TextView E85EthanolPercentValueTextHotseason;

  @NonNull
  public final TextView E85EthanolPercentValueTextIntermediateseason;

  @NonNull
  public final TextView EthanolNameText;

  /**
   * An EditText, so this is the editable name entry, while EthanolNameText beside it is a plain
   * TextView.
   */
  @NonNull
  public final EditText EthanolNameValue;

  @NonNull
  public final SeekBar GasEthanolPercentSliderColdseason;

  @NonNull
  public final SeekBar GasEthanolPercentSliderHotseason;

  @NonNull
  public final SeekBar GasEthanolPercentSliderIntermediateseason;

  @NonNull
  public final TextView GasEthanolPercentTextColdseason;

  @NonNull
  public final TextView GasEthanolPercentTextHotseason;

  @NonNull
  public final TextView GasEthanolPercentTextIntermediateseason;

  @NonNull
  public final TextView GasEthanolPercentValueTextColdseason;

  @NonNull
  public final TextView GasEthanolPercentValueTextHotseason;

  @NonNull
  public final TextView GasEthanolPercentValueTextIntermediateseason;

  @NonNull
  public final TextView GasNameText;

  /**
   * Editable like EthanolNameValue, bound from R.id.GasName_value rather than the GasName_text
   * label.
   */
  @NonNull
  public final EditText GasNameValue;

  @NonNull
  public final SeekBar TargetMixPercentSlider;

  @NonNull
  public final TextView TargetMixPercentValueText;

  @NonNull
  public final ImageView appLogoFuelSettings;

  /**
   * A clickable image; this class attaches no click listener to it.
   */
  @NonNull
  public final ImageButton buttonReturnFuelSettings;

  @NonNull
  public final TextView selectFuelMeasureUnitHeader;

  /**
   * Nothing in this class sets an adapter or a selection on this Spinner; it only holds the
   * widget.
   */
  @NonNull
  public final Spinner selectFuelMeasureUnitSpinner;

  @NonNull
  public final TextView textFuelSettings;

  /**
   * Private, so bind is the only path to an instance and every argument has already passed a null
   * check; each reference is stored unchanged in its matching field.
   */
  private ActivityFuelSettingsBinding(@NonNull ScrollView rootView,
      @NonNull SeekBar CurrentMixPercentSlider, @NonNull TextView CurrentMixPercentValueText,
      @NonNull SeekBar E85EthanolPercentSliderColdseason,
      @NonNull SeekBar E85EthanolPercentSliderHotseason,
      @NonNull SeekBar E85EthanolPercentSliderIntermediateseason,
      @NonNull TextView E85EthanolPercentTextColdseason,
      @NonNull TextView E85EthanolPercentTextHotseason,
      @NonNull TextView E85EthanolPercentTextIntermediateseason,
      @NonNull TextView E85EthanolPercentValueTextColdseason,
      @NonNull TextView E85EthanolPercentValueTextHotseason,
      @NonNull TextView E85EthanolPercentValueTextIntermediateseason,
      @NonNull TextView EthanolNameText, @NonNull EditText EthanolNameValue,
      @NonNull SeekBar GasEthanolPercentSliderColdseason,
      @NonNull SeekBar GasEthanolPercentSliderHotseason,
      @NonNull SeekBar GasEthanolPercentSliderIntermediateseason,
      @NonNull TextView GasEthanolPercentTextColdseason,
      @NonNull TextView GasEthanolPercentTextHotseason,
      @NonNull TextView GasEthanolPercentTextIntermediateseason,
      @NonNull TextView GasEthanolPercentValueTextColdseason,
      @NonNull TextView GasEthanolPercentValueTextHotseason,
      @NonNull TextView GasEthanolPercentValueTextIntermediateseason,
      @NonNull TextView GasNameText, @NonNull EditText GasNameValue,
      @NonNull SeekBar TargetMixPercentSlider, @NonNull TextView TargetMixPercentValueText,
      @NonNull ImageView appLogoFuelSettings, @NonNull ImageButton buttonReturnFuelSettings,
      @NonNull TextView selectFuelMeasureUnitHeader,
      @NonNull Spinner selectFuelMeasureUnitSpinner, @NonNull TextView textFuelSettings) {
    this.rootView = rootView;
    this.CurrentMixPercentSlider = CurrentMixPercentSlider;
    this.CurrentMixPercentValueText = CurrentMixPercentValueText;
    this.E85EthanolPercentSliderColdseason = E85EthanolPercentSliderColdseason;
    this.E85EthanolPercentSliderHotseason = E85EthanolPercentSliderHotseason;
    this.E85EthanolPercentSliderIntermediateseason = E85EthanolPercentSliderIntermediateseason;
    this.E85EthanolPercentTextColdseason = E85EthanolPercentTextColdseason;
    this.E85EthanolPercentTextHotseason = E85EthanolPercentTextHotseason;
    this.E85EthanolPercentTextIntermediateseason = E85EthanolPercentTextIntermediateseason;
    this.E85EthanolPercentValueTextColdseason = E85EthanolPercentValueTextColdseason;
    this.E85EthanolPercentValueTextHotseason = E85EthanolPercentValueTextHotseason;
    this.E85EthanolPercentValueTextIntermediateseason = E85EthanolPercentValueTextIntermediateseason;
    this.EthanolNameText = EthanolNameText;
    this.EthanolNameValue = EthanolNameValue;
    this.GasEthanolPercentSliderColdseason = GasEthanolPercentSliderColdseason;
    this.GasEthanolPercentSliderHotseason = GasEthanolPercentSliderHotseason;
    this.GasEthanolPercentSliderIntermediateseason = GasEthanolPercentSliderIntermediateseason;
    this.GasEthanolPercentTextColdseason = GasEthanolPercentTextColdseason;
    this.GasEthanolPercentTextHotseason = GasEthanolPercentTextHotseason;
    this.GasEthanolPercentTextIntermediateseason = GasEthanolPercentTextIntermediateseason;
    this.GasEthanolPercentValueTextColdseason = GasEthanolPercentValueTextColdseason;
    this.GasEthanolPercentValueTextHotseason = GasEthanolPercentValueTextHotseason;
    this.GasEthanolPercentValueTextIntermediateseason = GasEthanolPercentValueTextIntermediateseason;
    this.GasNameText = GasNameText;
    this.GasNameValue = GasNameValue;
    this.TargetMixPercentSlider = TargetMixPercentSlider;
    this.TargetMixPercentValueText = TargetMixPercentValueText;
    this.appLogoFuelSettings = appLogoFuelSettings;
    this.buttonReturnFuelSettings = buttonReturnFuelSettings;
    this.selectFuelMeasureUnitHeader = selectFuelMeasureUnitHeader;
    this.selectFuelMeasureUnitSpinner = selectFuelMeasureUnitSpinner;
    this.textFuelSettings = textFuelSettings;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, which holds because bind casts the root
   * before constructing.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuelSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, so the root's
    // layout attributes take effect only once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuelSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater itself never attaches; a non-null parent only supplies
    // the root's layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_fuel_settings, parent, false);
    // attachToParent true requires a non-null parent because addView is called on it directly;
    // addView runs before bind, so if bind then throws, the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFuelSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup so that, on a break, id still names the view that
    // failed; the order of steps fixes which id is reported, e.g. with both GasName_value and
    // TargetMixPercentSlider absent the message names GasName_value, since it is checked first.
    missingId: {
      id = R.id.CurrentMixPercentSlider;
      // findChildViewById searches the views below rootView (not rootView itself) and returns null
      // when none has this id; its generic result is cast to the declared type, so a view with
      // this id but of another class throws ClassCastException here instead of breaking out.
      SeekBar CurrentMixPercentSlider = ViewBindings.findChildViewById(rootView, id);
      if (CurrentMixPercentSlider == null) {
        break missingId;
      }

      id = R.id.CurrentMixPercentValueText;
      TextView CurrentMixPercentValueText = ViewBindings.findChildViewById(rootView, id);
      if (CurrentMixPercentValueText == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentSlider_coldseason;
      SeekBar E85EthanolPercentSliderColdseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentSliderColdseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentSlider_hotseason;
      SeekBar E85EthanolPercentSliderHotseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentSliderHotseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentSlider_intermediateseason;
      SeekBar E85EthanolPercentSliderIntermediateseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentSliderIntermediateseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentText_coldseason;
      TextView E85EthanolPercentTextColdseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentTextColdseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentText_hotseason;
      TextView E85EthanolPercentTextHotseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentTextHotseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentText_intermediateseason;
      TextView E85EthanolPercentTextIntermediateseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentTextIntermediateseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentValueText_coldseason;
      TextView E85EthanolPercentValueTextColdseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentValueTextColdseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentValueText_hotseason;
      TextView E85EthanolPercentValueTextHotseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentValueTextHotseason == null) {
        break missingId;
      }

      id = R.id.E85EthanolPercentValueText_intermediateseason;
      TextView E85EthanolPercentValueTextIntermediateseason = ViewBindings.findChildViewById(rootView, id);
      if (E85EthanolPercentValueTextIntermediateseason == null) {
        break missingId;
      }

      id = R.id.EthanolName_text;
      TextView EthanolNameText = ViewBindings.findChildViewById(rootView, id);
      if (EthanolNameText == null) {
        break missingId;
      }

      id = R.id.EthanolName_value;
      // Typed as EditText: a plain TextView carrying this id fails the cast, while any EditText
      // subclass is accepted.
      EditText EthanolNameValue = ViewBindings.findChildViewById(rootView, id);
      if (EthanolNameValue == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentSlider_coldseason;
      SeekBar GasEthanolPercentSliderColdseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentSliderColdseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentSlider_hotseason;
      SeekBar GasEthanolPercentSliderHotseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentSliderHotseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentSlider_intermediateseason;
      SeekBar GasEthanolPercentSliderIntermediateseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentSliderIntermediateseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentText_coldseason;
      TextView GasEthanolPercentTextColdseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentTextColdseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentText_hotseason;
      TextView GasEthanolPercentTextHotseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentTextHotseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentText_intermediateseason;
      TextView GasEthanolPercentTextIntermediateseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentTextIntermediateseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentValueText_coldseason;
      TextView GasEthanolPercentValueTextColdseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentValueTextColdseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentValueText_hotseason;
      TextView GasEthanolPercentValueTextHotseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentValueTextHotseason == null) {
        break missingId;
      }

      id = R.id.GasEthanolPercentValueText_intermediateseason;
      TextView GasEthanolPercentValueTextIntermediateseason = ViewBindings.findChildViewById(rootView, id);
      if (GasEthanolPercentValueTextIntermediateseason == null) {
        break missingId;
      }

      id = R.id.GasName_text;
      TextView GasNameText = ViewBindings.findChildViewById(rootView, id);
      if (GasNameText == null) {
        break missingId;
      }

      id = R.id.GasName_value;
      EditText GasNameValue = ViewBindings.findChildViewById(rootView, id);
      if (GasNameValue == null) {
        break missingId;
      }

      id = R.id.TargetMixPercentSlider;
      SeekBar TargetMixPercentSlider = ViewBindings.findChildViewById(rootView, id);
      if (TargetMixPercentSlider == null) {
        break missingId;
      }

      id = R.id.TargetMixPercentValueText;
      TextView TargetMixPercentValueText = ViewBindings.findChildViewById(rootView, id);
      if (TargetMixPercentValueText == null) {
        break missingId;
      }

      id = R.id.app_logo_fuel_settings;
      ImageView appLogoFuelSettings = ViewBindings.findChildViewById(rootView, id);
      if (appLogoFuelSettings == null) {
        break missingId;
      }

      id = R.id.button_return_fuel_settings;
      ImageButton buttonReturnFuelSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturnFuelSettings == null) {
        break missingId;
      }

      id = R.id.select_fuel_measure_unit_header;
      TextView selectFuelMeasureUnitHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectFuelMeasureUnitHeader == null) {
        break missingId;
      }

      id = R.id.select_fuel_measure_unit_spinner;
      Spinner selectFuelMeasureUnitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectFuelMeasureUnitSpinner == null) {
        break missingId;
      }

      id = R.id.text_fuel_settings;
      TextView textFuelSettings = ViewBindings.findChildViewById(rootView, id);
      if (textFuelSettings == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the ScrollView cast comes last, so a
      // root of another class throws ClassCastException only after all child ids have been
      // checked.
      return new ActivityFuelSettingsBinding((ScrollView) rootView, CurrentMixPercentSlider,
          CurrentMixPercentValueText, E85EthanolPercentSliderColdseason,
          E85EthanolPercentSliderHotseason, E85EthanolPercentSliderIntermediateseason,
          E85EthanolPercentTextColdseason, E85EthanolPercentTextHotseason,
          E85EthanolPercentTextIntermediateseason, E85EthanolPercentValueTextColdseason,
          E85EthanolPercentValueTextHotseason, E85EthanolPercentValueTextIntermediateseason,
          EthanolNameText, EthanolNameValue, GasEthanolPercentSliderColdseason,
          GasEthanolPercentSliderHotseason, GasEthanolPercentSliderIntermediateseason,
          GasEthanolPercentTextColdseason, GasEthanolPercentTextHotseason,
          GasEthanolPercentTextIntermediateseason, GasEthanolPercentValueTextColdseason,
          GasEthanolPercentValueTextHotseason, GasEthanolPercentValueTextIntermediateseason,
          GasNameText, GasNameValue, TargetMixPercentSlider, TargetMixPercentValueText,
          appLogoFuelSettings, buttonReturnFuelSettings, selectFuelMeasureUnitHeader,
          selectFuelMeasureUnitSpinner, textFuelSettings);
    }
    // id still holds the failing lookup's value; getResourceName turns it into package:type/entry
    // form, e.g. com.selravik.mpsfuel:id/GasName_value, which is easier to match against the
    // layout than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException although nothing was dereferenced, so callers catching
    // exceptions from bind or inflate see that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
