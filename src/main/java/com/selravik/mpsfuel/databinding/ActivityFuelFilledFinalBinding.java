/*
 * Binds the views of the activity_fuel_filled_final layout to typed public fields so callers reach
 * them without repeated ID lookups. An instance comes from one of the two inflate methods, which
 * both end in bind, or from calling bind directly on a view that is already inflated. bind looks
 * up all fifteen required children by ID in a fixed order and builds the object only when every
 * one is found; otherwise it throws with the name of the first missing ID. The instance holds
 * nothing but these final view references, and getRoot hands back the top-level ScrollView.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

/**
 * A view binding class for the layout activity_fuel_filled_final.xml.
 */
public final class ActivityFuelFilledFinalBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; bind fills it by casting the view it was
   * given to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView DistanceNameText;

  @NonNull
  public final EditText DistanceValue;

  @NonNull
  public final TextView EthanolFilledValue;

  @NonNull
  public final TextView EthanolName;

  @NonNull
  public final TextView EthanolReallyFilledText;

  @NonNull
  public final EditText EthanolReallyFilledValue;

  @NonNull
  public final TableLayout FuelAliasRow;

  @NonNull
  public final TableLayout FuelQuantityToFillRow;

  @NonNull
  public final TextView GasFilledValue;

  @NonNull
  public final TextView GasName;

  @NonNull
  public final TextView GasReallyFilledText;

  @NonNull
  public final EditText GasReallyFilledValue;

  @NonNull
  public final ImageView appLogoFuelSettings;

  @NonNull
  public final Button fuelFillCompletedButton;

  @NonNull
  public final TextView textOdometerSettings;

  /**
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private ActivityFuelFilledFinalBinding(@NonNull ScrollView rootView,
      @NonNull TextView DistanceNameText, @NonNull EditText DistanceValue,
      @NonNull TextView EthanolFilledValue, @NonNull TextView EthanolName,
      @NonNull TextView EthanolReallyFilledText, @NonNull EditText EthanolReallyFilledValue,
      @NonNull TableLayout FuelAliasRow, @NonNull TableLayout FuelQuantityToFillRow,
      @NonNull TextView GasFilledValue, @NonNull TextView GasName,
      @NonNull TextView GasReallyFilledText, @NonNull EditText GasReallyFilledValue,
      @NonNull ImageView appLogoFuelSettings, @NonNull Button fuelFillCompletedButton,
      @NonNull TextView textOdometerSettings) {
    this.rootView = rootView;
    this.DistanceNameText = DistanceNameText;
    this.DistanceValue = DistanceValue;
    this.EthanolFilledValue = EthanolFilledValue;
    this.EthanolName = EthanolName;
    this.EthanolReallyFilledText = EthanolReallyFilledText;
    this.EthanolReallyFilledValue = EthanolReallyFilledValue;
    this.FuelAliasRow = FuelAliasRow;
    this.FuelQuantityToFillRow = FuelQuantityToFillRow;
    this.GasFilledValue = GasFilledValue;
    this.GasName = GasName;
    this.GasReallyFilledText = GasReallyFilledText;
    this.GasReallyFilledValue = GasReallyFilledValue;
    this.appLogoFuelSettings = appLogoFuelSettings;
    this.fuelFillCompletedButton = fuelFillCompletedButton;
    this.textOdometerSettings = textOdometerSettings;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can set it as content or scroll
   * it without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching, so the returned root is
   * detached from any hierarchy.
   */
  @NonNull
  public static ActivityFuelFilledFinalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuelFilledFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; a non-null parent still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_fuel_filled_final, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be
    // non-null, or addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree is checked and wrapped by the same path used for views inflated
    // elsewhere.
    return bind(root);
  }

  /**
   * Searches below rootView for each ID. If every lookup succeeds but rootView is not a
   * ScrollView, the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityFuelFilledFinalBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID that failed,
    // skipping both the remaining lookups and the return. For example, if EthanolName is absent,
    // id stays R.id.EthanolName, the later lookups never run, and control falls through to the
    // throw below.
    missingId: {
      id = R.id.DistanceNameText;
      TextView DistanceNameText = ViewBindings.findChildViewById(rootView, id);
      if (DistanceNameText == null) {
        break missingId;
      }

      id = R.id.DistanceValue;
      EditText DistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (DistanceValue == null) {
        break missingId;
      }

      id = R.id.EthanolFilledValue;
      TextView EthanolFilledValue = ViewBindings.findChildViewById(rootView, id);
      if (EthanolFilledValue == null) {
        break missingId;
      }

      id = R.id.EthanolName;
      TextView EthanolName = ViewBindings.findChildViewById(rootView, id);
      if (EthanolName == null) {
        break missingId;
      }

      id = R.id.EthanolReallyFilledText;
      TextView EthanolReallyFilledText = ViewBindings.findChildViewById(rootView, id);
      if (EthanolReallyFilledText == null) {
        break missingId;
      }

      id = R.id.EthanolReallyFilledValue;
      EditText EthanolReallyFilledValue = ViewBindings.findChildViewById(rootView, id);
      if (EthanolReallyFilledValue == null) {
        break missingId;
      }

      id = R.id.FuelAliasRow;
      TableLayout FuelAliasRow = ViewBindings.findChildViewById(rootView, id);
      if (FuelAliasRow == null) {
        break missingId;
      }

      id = R.id.FuelQuantityToFillRow;
      TableLayout FuelQuantityToFillRow = ViewBindings.findChildViewById(rootView, id);
      if (FuelQuantityToFillRow == null) {
        break missingId;
      }

      id = R.id.GasFilledValue;
      TextView GasFilledValue = ViewBindings.findChildViewById(rootView, id);
      if (GasFilledValue == null) {
        break missingId;
      }

      id = R.id.GasName;
      TextView GasName = ViewBindings.findChildViewById(rootView, id);
      if (GasName == null) {
        break missingId;
      }

      id = R.id.GasReallyFilledText;
      TextView GasReallyFilledText = ViewBindings.findChildViewById(rootView, id);
      if (GasReallyFilledText == null) {
        break missingId;
      }

      id = R.id.GasReallyFilledValue;
      EditText GasReallyFilledValue = ViewBindings.findChildViewById(rootView, id);
      if (GasReallyFilledValue == null) {
        break missingId;
      }

      id = R.id.app_logo_fuel_settings;
      ImageView appLogoFuelSettings = ViewBindings.findChildViewById(rootView, id);
      if (appLogoFuelSettings == null) {
        break missingId;
      }

      id = R.id.fuel_fill_completed_button;
      Button fuelFillCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (fuelFillCompletedButton == null) {
        break missingId;
      }

      id = R.id.text_odometer_settings;
      TextView textOdometerSettings = ViewBindings.findChildViewById(rootView, id);
      if (textOdometerSettings == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, which is what lets the
      // constructor's parameters be marked NonNull.
      return new ActivityFuelFilledFinalBinding((ScrollView) rootView, DistanceNameText,
          DistanceValue, EthanolFilledValue, EthanolName, EthanolReallyFilledText,
          EthanolReallyFilledValue, FuelAliasRow, FuelQuantityToFillRow, GasFilledValue, GasName,
          GasReallyFilledText, GasReallyFilledValue, appLogoFuelSettings, fuelFillCompletedButton,
          textOdometerSettings);
    }
    // Turns the numeric ID left by the failed lookup into its full resource name, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks one of these IDs fails when it is bound, not later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
