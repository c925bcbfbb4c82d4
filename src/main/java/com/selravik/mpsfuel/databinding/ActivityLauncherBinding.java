/*
 * Binds the launcher layout, whose root is a ConstraintLayout, to typed references for that root
 * and one TextView inside it. Both inflate overloads end in bind, which is also the entry point
 * for an already inflated view. bind checks the one required child and either builds the binding
 * or throws with the child's resource name.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout launcherLayout;

  @NonNull
  public final TextView launcherMessage;

  private ActivityLauncherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout launcherLayout, @NonNull TextView launcherMessage) {
    this.rootView = rootView;
    // launcherLayout and rootView hold the same object, because bind casts the root itself instead
    // of searching for it.
    this.launcherLayout = launcherLayout;
    this.launcherMessage = launcherMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching the
    // view. Attaching happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout launcherLayout = (ConstraintLayout) rootView;

      id = R.id.launcher_message;
      TextView launcherMessage = ViewBindings.findChildViewById(rootView, id);
      if (launcherMessage == null) {
        break missingId;
      }

      return new ActivityLauncherBinding((ConstraintLayout) rootView, launcherLayout,
          launcherMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
