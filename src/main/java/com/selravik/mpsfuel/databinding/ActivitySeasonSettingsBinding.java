/*
 * Binds the season settings layout, which has a ScrollView root, to typed references for thirteen
 * child views: four SeekBars, eight TextViews, a logo image and a return button. bind is the
 * single point where lookups happen; both inflate overloads inflate the layout and then delegate
 * to it. Each required child is looked up in a fixed order. The first absent child aborts binding
 * with a NullPointerException naming its resource, so a binding either holds every view or does
 * not exist.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class ActivitySeasonSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The four SeekBar fields come in From and To pairs, one pair per season suffix. Each SeekBar
   * has a TextView field with a matching name further down, and the binding itself does not link a
   * slider to its text.
   */
  @NonNull
  public final SeekBar FromSliderColdseason;

  @NonNull
  public final SeekBar FromSliderHotseason;

  @NonNull
  public final TextView FromValueTextColdseason;

  @NonNull
  public final TextView FromValueTextHotseason;

  @NonNull
  public final SeekBar ToSliderColdseason;

  @NonNull
  public final SeekBar ToSliderHotseason;

  @NonNull
  public final TextView ToValueTextColdseason;

  @NonNull
  public final TextView ToValueTextHotseason;

  @NonNull
  public final ImageView appLogoSeasonSettings;

  @NonNull
  public final ImageButton buttonReturnSeasonsSettings;

  /**
   * The two numbered interseason TextViews are independent lookups. Removing either from the
   * layout makes bind throw, even if the sliders are present.
   */
  @NonNull
  public final TextView interseason1Text;

  @NonNull
  public final TextView interseason2Text;

  @NonNull
  public final TextView textSeasonSettings;

  /**
   * Only bind calls this private constructor, passing views in the same order as the lookups, so
   * swapping two same-typed parameters here would silently cross-wire fields.
   */
  private ActivitySeasonSettingsBinding(@NonNull ScrollView rootView,
      @NonNull SeekBar FromSliderColdseason, @NonNull SeekBar FromSliderHotseason,
      @NonNull TextView FromValueTextColdseason, @NonNull TextView FromValueTextHotseason,
      @NonNull SeekBar ToSliderColdseason, @NonNull SeekBar ToSliderHotseason,
      @NonNull TextView ToValueTextColdseason, @NonNull TextView ToValueTextHotseason,
      @NonNull ImageView appLogoSeasonSettings, @NonNull ImageButton buttonReturnSeasonsSettings,
      @NonNull TextView interseason1Text, @NonNull TextView interseason2Text,
      @NonNull TextView textSeasonSettings) {
    this.rootView = rootView;
    this.FromSliderColdseason = FromSliderColdseason;
    this.FromSliderHotseason = FromSliderHotseason;
    this.FromValueTextColdseason = FromValueTextColdseason;
    this.FromValueTextHotseason = FromValueTextHotseason;
    this.ToSliderColdseason = ToSliderColdseason;
    this.ToSliderHotseason = ToSliderHotseason;
    this.ToValueTextColdseason = ToValueTextColdseason;
    this.ToValueTextHotseason = ToValueTextHotseason;
    this.appLogoSeasonSettings = appLogoSeasonSettings;
    this.buttonReturnSeasonsSettings = buttonReturnSeasonsSettings;
    this.interseason1Text = interseason1Text;
    this.interseason2Text = interseason2Text;
    this.textSeasonSettings = textSeasonSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeasonSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root carries no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeasonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attachment is done by
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_season_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeasonSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Each step first stores the ID and then looks it up, so when a lookup returns null, id
      // already names the failing view for the code after the block.
      id = R.id.FromSlider_coldseason;
      SeekBar FromSliderColdseason = ViewBindings.findChildViewById(rootView, id);
      if (FromSliderColdseason == null) {
        break missingId;
      }

      id = R.id.FromSlider_hotseason;
      SeekBar FromSliderHotseason = ViewBindings.findChildViewById(rootView, id);
      if (FromSliderHotseason == null) {
        break missingId;
      }

      id = R.id.FromValueText_coldseason;
      TextView FromValueTextColdseason = ViewBindings.findChildViewById(rootView, id);
      if (FromValueTextColdseason == null) {
        break missingId;
      }

      id = R.id.FromValueText_hotseason;
      TextView FromValueTextHotseason = ViewBindings.findChildViewById(rootView, id);
      if (FromValueTextHotseason == null) {
        break missingId;
      }

      id = R.id.ToSlider_coldseason;
      SeekBar ToSliderColdseason = ViewBindings.findChildViewById(rootView, id);
      if (ToSliderColdseason == null) {
        break missingId;
      }

      id = R.id.ToSlider_hotseason;
      SeekBar ToSliderHotseason = ViewBindings.findChildViewById(rootView, id);
      if (ToSliderHotseason == null) {
        break missingId;
      }

      id = R.id.ToValueText_coldseason;
      TextView ToValueTextColdseason = ViewBindings.findChildViewById(rootView, id);
      if (ToValueTextColdseason == null) {
        break missingId;
      }

      id = R.id.ToValueText_hotseason;
      TextView ToValueTextHotseason = ViewBindings.findChildViewById(rootView, id);
      if (ToValueTextHotseason == null) {
        break missingId;
      }

      id = R.id.app_logo_season_settings;
      ImageView appLogoSeasonSettings = ViewBindings.findChildViewById(rootView, id);
      if (appLogoSeasonSettings == null) {
        break missingId;
      }

      id = R.id.button_return_seasons_settings;
      ImageButton buttonReturnSeasonsSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturnSeasonsSettings == null) {
        break missingId;
      }

      // Lookup order follows the field list rather than the on-screen arrangement. A layout
      // missing both interseason texts reports interseason_1_text, since it is checked first.
      id = R.id.interseason_1_text;
      TextView interseason1Text = ViewBindings.findChildViewById(rootView, id);
      if (interseason1Text == null) {
        break missingId;
      }

      id = R.id.interseason_2_text;
      TextView interseason2Text = ViewBindings.findChildViewById(rootView, id);
      if (interseason2Text == null) {
        break missingId;
      }

      id = R.id.text_season_settings;
      TextView textSeasonSettings = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonSettings == null) {
        break missingId;
      }

      // The ScrollView cast on the root happens only after all thirteen lookups succeed, so a
      // wrong root type surfaces as ClassCastException here rather than earlier.
      return new ActivitySeasonSettingsBinding((ScrollView) rootView, FromSliderColdseason,
          FromSliderHotseason, FromValueTextColdseason, FromValueTextHotseason, ToSliderColdseason,
          ToSliderHotseason, ToValueTextColdseason, ToValueTextHotseason, appLogoSeasonSettings,
          buttonReturnSeasonsSettings, interseason1Text, interseason2Text, textSeasonSettings);
    }
    // getResourceName turns the numeric ID into its full package:type/name form. For example, a
    // missing ToSlider_hotseason yields a message ending in the name of that ID, not in its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
