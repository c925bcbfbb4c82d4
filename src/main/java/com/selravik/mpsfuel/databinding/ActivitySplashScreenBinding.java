/*
 * Binds the splash screen layout, whose root is a ConstraintLayout, to typed references for that
 * root, a logo image and a text view. inflate creates the view tree and hands it to bind, and bind
 * can also wrap a tree inflated elsewhere. The two children are looked up in order, and the first
 * one absent stops binding with an exception naming its ID.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout splashscreenCl;

  @NonNull
  public final ImageView splashscreenLogo;

  @NonNull
  public final TextView splashscreenText;

  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout splashscreenCl, @NonNull ImageView splashscreenLogo,
      @NonNull TextView splashscreenText) {
    this.rootView = rootView;
    // splashscreenCl is the root itself, cast in bind, so it and rootView are one object.
    this.splashscreenCl = splashscreenCl;
    this.splashscreenLogo = splashscreenLogo;
    this.splashscreenText = splashscreenText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and then calling addView separately means a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // No lookup is needed for the root. A root of any other type throws ClassCastException here,
      // before id is ever assigned.
      ConstraintLayout splashscreenCl = (ConstraintLayout) rootView;

      id = R.id.splashscreen_logo;
      ImageView splashscreenLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenLogo == null) {
        break missingId;
      }

      // This lookup is reached only when the logo was found. A layout missing both children
      // therefore reports splashscreen_logo.
      id = R.id.splashscreen_text;
      TextView splashscreenText = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenText == null) {
        break missingId;
      }

      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, splashscreenCl,
          splashscreenLogo, splashscreenText);
    }
    // id holds the ID of the lookup that returned null, and its resource name becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
