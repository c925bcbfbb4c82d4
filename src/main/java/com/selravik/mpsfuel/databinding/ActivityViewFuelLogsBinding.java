/*
 * Binds the fuel log viewing layout, whose root is a ScrollView, to typed references for a
 * TableLayout, a logo image, a return button and a title text. Callers get a binding either by
 * inflating the layout or by passing an existing root to bind. bind resolves the four children in
 * a fixed order and throws on the first one absent, so every field of a returned binding is set.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class ActivityViewFuelLogsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * CSVDataLayout is the TableLayout container in this layout. The binding only exposes it, and
   * anything that fills it with rows does so through this reference.
   */
  @NonNull
  public final TableLayout CSVDataLayout;

  @NonNull
  public final ImageView appLogoViewFuelLogSettings;

  @NonNull
  public final ImageButton buttonReturnFuelLogsSettings;

  @NonNull
  public final TextView textViewFuelLogsSettings;

  private ActivityViewFuelLogsBinding(@NonNull ScrollView rootView,
      @NonNull TableLayout CSVDataLayout, @NonNull ImageView appLogoViewFuelLogSettings,
      @NonNull ImageButton buttonReturnFuelLogsSettings,
      @NonNull TextView textViewFuelLogsSettings) {
    this.rootView = rootView;
    this.CSVDataLayout = CSVDataLayout;
    this.appLogoViewFuelLogSettings = appLogoViewFuelLogSettings;
    this.buttonReturnFuelLogsSettings = buttonReturnFuelLogsSettings;
    this.textViewFuelLogsSettings = textViewFuelLogsSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewFuelLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a container, so the root is neither attached nor
    // given a parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewFuelLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, but attaching is left to the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_view_fuel_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewFuelLogsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // The table container is checked first, so if it and any later view are both missing, the
      // error names CSVDataLayout.
      id = R.id.CSVDataLayout;
      TableLayout CSVDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (CSVDataLayout == null) {
        break missingId;
      }

      id = R.id.app_logo_view_fuel_log_settings;
      ImageView appLogoViewFuelLogSettings = ViewBindings.findChildViewById(rootView, id);
      if (appLogoViewFuelLogSettings == null) {
        break missingId;
      }

      id = R.id.button_return_fuel_logs_settings;
      ImageButton buttonReturnFuelLogsSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturnFuelLogsSettings == null) {
        break missingId;
      }

      id = R.id.text_view_fuel_logs_settings;
      TextView textViewFuelLogsSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewFuelLogsSettings == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all lookups pass. A root of another type
      // that still contains the children fails with ClassCastException.
      return new ActivityViewFuelLogsBinding((ScrollView) rootView, CSVDataLayout,
          appLogoViewFuelLogSettings, buttonReturnFuelLogsSettings, textViewFuelLogsSettings);
    }
    // For example, if only text_view_fuel_logs_settings is missing, the first three lookups pass,
    // id is left at that ID, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
