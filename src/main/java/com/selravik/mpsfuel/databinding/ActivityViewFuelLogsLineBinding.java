/*
 * Binds a single table row layout, whose root is a TableRow, to typed references for five
 * TextViews. Each inflate call builds a new row and binds it, and bind can also wrap a row
 * inflated elsewhere. The five children are looked up in a fixed order. The first one absent stops
 * binding with an exception naming its ID, so a returned row always has all five cells.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class ActivityViewFuelLogsLineBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView csvAvgFuelConsumption;

  @NonNull
  public final TextView csvDate;

  @NonNull
  public final TextView csvDistance;

  @NonNull
  public final TextView csvEthanolpercent;

  @NonNull
  public final TextView csvFuelfilled;

  private ActivityViewFuelLogsLineBinding(@NonNull TableRow rootView,
      @NonNull TextView csvAvgFuelConsumption, @NonNull TextView csvDate,
      @NonNull TextView csvDistance, @NonNull TextView csvEthanolpercent,
      @NonNull TextView csvFuelfilled) {
    // The row itself is kept privately and returned by getRoot, while the five cells are exposed
    // as public final fields.
    this.rootView = rootView;
    this.csvAvgFuelConsumption = csvAvgFuelConsumption;
    this.csvDate = csvDate;
    this.csvDistance = csvDistance;
    this.csvEthanolpercent = csvEthanolpercent;
    this.csvFuelfilled = csvFuelfilled;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewFuelLogsLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row has no layout parameters from a table yet. They are resolved only
    // when it is later added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewFuelLogsLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a table as parent lets inflation build row layout parameters for it. With
    // attachToParent true, addView then appends the row after any existing children.
    View root = inflater.inflate(R.layout.activity_view_fuel_logs_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewFuelLogsLineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters. If csv_date and csv_distance are
      // both missing, only csv_date is reported, since csv_avg_fuel_consumption passed first.
      id = R.id.csv_avg_fuel_consumption;
      TextView csvAvgFuelConsumption = ViewBindings.findChildViewById(rootView, id);
      if (csvAvgFuelConsumption == null) {
        break missingId;
      }

      id = R.id.csv_date;
      TextView csvDate = ViewBindings.findChildViewById(rootView, id);
      if (csvDate == null) {
        break missingId;
      }

      id = R.id.csv_distance;
      TextView csvDistance = ViewBindings.findChildViewById(rootView, id);
      if (csvDistance == null) {
        break missingId;
      }

      id = R.id.csv_ethanolpercent;
      TextView csvEthanolpercent = ViewBindings.findChildViewById(rootView, id);
      if (csvEthanolpercent == null) {
        break missingId;
      }

      id = R.id.csv_fuelfilled;
      TextView csvFuelfilled = ViewBindings.findChildViewById(rootView, id);
      if (csvFuelfilled == null) {
        break missingId;
      }

      // The TableRow cast comes after the five lookups, so a root of another type that still holds
      // these IDs throws ClassCastException here.
      return new ActivityViewFuelLogsLineBinding((TableRow) rootView, csvAvgFuelConsumption,
          csvDate, csvDistance, csvEthanolpercent, csvFuelfilled);
    }
    // id is left at the ID whose lookup returned null. For example, a row missing only
    // csv_fuelfilled gets through four lookups and throws with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
