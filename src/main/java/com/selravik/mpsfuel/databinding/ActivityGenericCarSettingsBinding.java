/*
 * Ties the generic car settings layout to typed fields in the same way: inflate builds the tree
 * from R.layout.activity_generic_car_settings and passes its root to bind, which looks up each
 * required view by id under that root and builds the object only if all are found. A missing id
 * throws with that id's resource name; a wrongly typed view or a non-ScrollView root throws
 * ClassCastException.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

@SuppressWarnings("nullness")
public final class ActivityGenericCarSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView appLogoVehicleSettings;

  @NonNull
  public final ImageButton buttonReturnCarSettings;

  @NonNull
  public final Spinner selectDistanceSpinner;

  /**
   * select_fuel_measure_unit_header and select_fuel_measure_unit_spinner use the same ids as the
   * fuel settings binding; each bind searches only under its own root, so the two screens' views
   * stay separate.
   */
  @NonNull
  public final TextView selectFuelMeasureUnitHeader;

  @NonNull
  public final Spinner selectFuelMeasureUnitSpinner;

  /**
   * An EditText, so its content is free text; nothing in this class limits it to numbers.
   */
  @NonNull
  public final EditText tankCapacityValue;

  @NonNull
  public final TextView textVehicleSettings;

  @NonNull
  public final EditText vehicleNameValue;

  /**
   * Private, so every instance comes from bind with all eight views already checked non-null.
   */
  private ActivityGenericCarSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ImageView appLogoVehicleSettings, @NonNull ImageButton buttonReturnCarSettings,
      @NonNull Spinner selectDistanceSpinner, @NonNull TextView selectFuelMeasureUnitHeader,
      @NonNull Spinner selectFuelMeasureUnitSpinner, @NonNull EditText tankCapacityValue,
      @NonNull TextView textVehicleSettings, @NonNull EditText vehicleNameValue) {
    this.rootView = rootView;
    this.appLogoVehicleSettings = appLogoVehicleSettings;
    this.buttonReturnCarSettings = buttonReturnCarSettings;
    this.selectDistanceSpinner = selectDistanceSpinner;
    this.selectFuelMeasureUnitHeader = selectFuelMeasureUnitHeader;
    this.selectFuelMeasureUnitSpinner = selectFuelMeasureUnitSpinner;
    this.tankCapacityValue = tankCapacityValue;
    this.textVehicleSettings = textVehicleSettings;
    this.vehicleNameValue = vehicleNameValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericCarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericCarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; attaching, when asked for, happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_generic_car_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericCarSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are tried in field order, so the first absent one in this sequence is the one named in
    // the exception; a view of the wrong class throws ClassCastException at its own lookup
    // instead.
    missingId: {
      id = R.id.app_logo_vehicle_settings;
      ImageView appLogoVehicleSettings = ViewBindings.findChildViewById(rootView, id);
      if (appLogoVehicleSettings == null) {
        break missingId;
      }

      id = R.id.button_return_car_settings;
      ImageButton buttonReturnCarSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturnCarSettings == null) {
        break missingId;
      }

      id = R.id.select_distance_spinner;
      Spinner selectDistanceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectDistanceSpinner == null) {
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

      id = R.id.tank_capacity_value;
      EditText tankCapacityValue = ViewBindings.findChildViewById(rootView, id);
      if (tankCapacityValue == null) {
        break missingId;
      }

      id = R.id.text_vehicle_settings;
      TextView textVehicleSettings = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleSettings == null) {
        break missingId;
      }

      id = R.id.vehicle_name_value;
      EditText vehicleNameValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameValue == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all eight lookups have succeeded.
      return new ActivityGenericCarSettingsBinding((ScrollView) rootView, appLogoVehicleSettings,
          buttonReturnCarSettings, selectDistanceSpinner, selectFuelMeasureUnitHeader,
          selectFuelMeasureUnitSpinner, tankCapacityValue, textVehicleSettings, vehicleNameValue);
    }
    // Resource name of the failing id, e.g. com.selravik.mpsfuel:id/tank_capacity_value when that
    // EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
