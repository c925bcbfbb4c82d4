/*
 * Binds the car settings layout, which has a ScrollView root, to typed references for nine child
 * views: a table row, two image views used as logo and header, a return button, three selectable
 * images and two spinners. Callers reach bind either through inflate or by passing an existing
 * root. bind looks up the children in a fixed order, stops at the first one it cannot find, and
 * reports that one ID. The instance is built only after every lookup has succeeded.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class ActivityMpsCarSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and set once in the constructor, so callers read them
   * directly and no getters exist.
   */
  @NonNull
  public final TableRow TableRowCx7;

  @NonNull
  public final ImageView appLogoVehicleSettings;

  @NonNull
  public final ImageButton buttonReturnCarSettings;

  @NonNull
  public final ImageView selectCx7;

  @NonNull
  public final Spinner selectDistanceSpinner;

  @NonNull
  public final ImageView selectMazdaspeed;

  @NonNull
  public final ImageView selectMps;

  @NonNull
  public final Spinner selectVehicleGenerationSpinner;

  @NonNull
  public final TextView textVehicleSettings;

  /**
   * The constructor is private, and bind is its only caller, so each field it receives has already
   * been checked for null.
   */
  private ActivityMpsCarSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TableRow TableRowCx7, @NonNull ImageView appLogoVehicleSettings,
      @NonNull ImageButton buttonReturnCarSettings, @NonNull ImageView selectCx7,
      @NonNull Spinner selectDistanceSpinner, @NonNull ImageView selectMazdaspeed,
      @NonNull ImageView selectMps, @NonNull Spinner selectVehicleGenerationSpinner,
      @NonNull TextView textVehicleSettings) {
    this.rootView = rootView;
    this.TableRowCx7 = TableRowCx7;
    this.appLogoVehicleSettings = appLogoVehicleSettings;
    this.buttonReturnCarSettings = buttonReturnCarSettings;
    this.selectCx7 = selectCx7;
    this.selectDistanceSpinner = selectDistanceSpinner;
    this.selectMazdaspeed = selectMazdaspeed;
    this.selectMps = selectMps;
    this.selectVehicleGenerationSpinner = selectVehicleGenerationSpinner;
    this.textVehicleSettings = textVehicleSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMpsCarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMpsCarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops LayoutInflater from attaching the view itself. The manual addView below
    // then attaches it, and passing true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_mps_car_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMpsCarSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // The lookups run in declaration order, so the reported ID depends on that order. If
      // TableRowCx7 and select_mps are both absent, only TableRowCx7 is named.
      id = R.id.TableRowCx7;
      TableRow TableRowCx7 = ViewBindings.findChildViewById(rootView, id);
      if (TableRowCx7 == null) {
        break missingId;
      }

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

      id = R.id.select_cx7;
      ImageView selectCx7 = ViewBindings.findChildViewById(rootView, id);
      if (selectCx7 == null) {
        break missingId;
      }

      id = R.id.select_distance_spinner;
      Spinner selectDistanceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectDistanceSpinner == null) {
        break missingId;
      }

      id = R.id.select_mazdaspeed;
      ImageView selectMazdaspeed = ViewBindings.findChildViewById(rootView, id);
      if (selectMazdaspeed == null) {
        break missingId;
      }

      id = R.id.select_mps;
      ImageView selectMps = ViewBindings.findChildViewById(rootView, id);
      if (selectMps == null) {
        break missingId;
      }

      id = R.id.select_vehicle_generation_spinner;
      Spinner selectVehicleGenerationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleGenerationSpinner == null) {
        break missingId;
      }

      id = R.id.text_vehicle_settings;
      TextView textVehicleSettings = ViewBindings.findChildViewById(rootView, id);
      if (textVehicleSettings == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all nine children are found, so a wrong root
      // type shows up as ClassCastException here.
      return new ActivityMpsCarSettingsBinding((ScrollView) rootView, TableRowCx7,
          appLogoVehicleSettings, buttonReturnCarSettings, selectCx7, selectDistanceSpinner,
          selectMazdaspeed, selectMps, selectVehicleGenerationSpinner, textVehicleSettings);
    }
    // id still holds the last ID attempted. For example, if every view up to the distance spinner
    // exists but select_mazdaspeed does not, id is R.id.select_mazdaspeed, and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
