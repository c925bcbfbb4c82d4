/*
 * Gives typed access to the views of the custom_dialog_box layout: a button, a header, an icon,
 * the message text and a relative layout. Both inflate overloads inflate the layout and hand its
 * root to bind, and callers that already hold an inflated view call bind directly. bind looks each
 * view up by id and builds the immutable holder. If any of the five views is absent it throws
 * instead of returning a partial binding, so every public field is non-null once an instance
 * exists.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selravik.mpsfuel.R;

public final class CustomDialogBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button CustomDialogBoxButton;

  @NonNull
  public final TextView CustomDialogBoxHeader;

  @NonNull
  public final ImageView CustomDialogBoxIcon;

  @NonNull
  public final TextView CustomDialogBoxMessageContent;

  @NonNull
  public final RelativeLayout CustomDialogBoxRelativeLayout;

  /**
   * Private so instances only come from bind, which has already checked that every view exists.
   */
  private CustomDialogBoxBinding(@NonNull LinearLayout rootView,
      @NonNull Button CustomDialogBoxButton, @NonNull TextView CustomDialogBoxHeader,
      @NonNull ImageView CustomDialogBoxIcon, @NonNull TextView CustomDialogBoxMessageContent,
      @NonNull RelativeLayout CustomDialogBoxRelativeLayout) {
    this.rootView = rootView;
    this.CustomDialogBoxButton = CustomDialogBoxButton;
    this.CustomDialogBoxHeader = CustomDialogBoxHeader;
    this.CustomDialogBoxIcon = CustomDialogBoxIcon;
    this.CustomDialogBoxMessageContent = CustomDialogBoxMessageContent;
    this.CustomDialogBoxRelativeLayout = CustomDialogBoxRelativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the layout's own root (with true it would return the
    // parent); the parent still supplies layout params, and attaching happens just below.
    View root = inflater.inflate(R.layout.custom_dialog_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBoxBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves id naming the first
    // missing view; success returns from inside the block and never reaches the throw after it.
    missingId: {
      id = R.id.CustomDialogBox_Button;
      Button CustomDialogBoxButton = ViewBindings.findChildViewById(rootView, id);
      if (CustomDialogBoxButton == null) {
        break missingId;
      }

      id = R.id.CustomDialogBox_Header;
      TextView CustomDialogBoxHeader = ViewBindings.findChildViewById(rootView, id);
      if (CustomDialogBoxHeader == null) {
        break missingId;
      }

      id = R.id.CustomDialogBox_Icon;
      ImageView CustomDialogBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (CustomDialogBoxIcon == null) {
        break missingId;
      }

      id = R.id.CustomDialogBox_MessageContent;
      TextView CustomDialogBoxMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (CustomDialogBoxMessageContent == null) {
        break missingId;
      }

      id = R.id.CustomDialogBox_RelativeLayout;
      RelativeLayout CustomDialogBoxRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (CustomDialogBoxRelativeLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind must be given this layout's own root; any other
      // view type fails here with ClassCastException.
      return new CustomDialogBoxBinding((LinearLayout) rootView, CustomDialogBoxButton,
          CustomDialogBoxHeader, CustomDialogBoxIcon, CustomDialogBoxMessageContent,
          CustomDialogBoxRelativeLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
