/*
 * Holds typed references to the views of the activity_signin layout, whose root is a ScrollView.
 * Callers either inflate the layout with one of the two inflate methods or pass an already
 * inflated root to bind. Both routes end in bind, which looks up every required child by id and
 * builds the instance only after all lookups succeed. A failed lookup ends in a
 * NullPointerException naming the missing id, so a binding that exists never holds a null field.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvalor.skyid.R;

public final class ActivitySigninBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot exposes it, and bind supplies it by casting the
   * root it was given.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView anonymousCard;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final LinearLayout authOptionsContainer;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextInputEditText walletInput;

  @NonNull
  public final TextInputLayout walletInputLayout;

  @NonNull
  public final LinearLayout walletInputSection;

  /**
   * Private, so bind is the only caller, and bind calls it only after every lookup returned a
   * non-null view.
   */
  private ActivitySigninBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView anonymousCard, @NonNull TextView appTitle,
      @NonNull LinearLayout authOptionsContainer, @NonNull TextView footer,
      @NonNull ImageView logoImage, @NonNull MaterialButton signInButton,
      @NonNull TextView subtitle, @NonNull TextInputEditText walletInput,
      @NonNull TextInputLayout walletInputLayout, @NonNull LinearLayout walletInputSection) {
    this.rootView = rootView;
    this.anonymousCard = anonymousCard;
    this.appTitle = appTitle;
    this.authOptionsContainer = authOptionsContainer;
    this.footer = footer;
    this.logoImage = logoImage;
    this.signInButton = signInButton;
    this.subtitle = subtitle;
    this.walletInput = walletInput;
    this.walletInputLayout = walletInputLayout;
    this.walletInputSection = walletInputSection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container is used to build the root's layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. attachToRoot is always
    // false here and attaching is done by hand below. That way the inflated root, not the parent,
    // is what gets returned and handed to bind.
    View root = inflater.inflate(R.layout.activity_signin, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException, so any
    // caller asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so when a lookup returns null the break leaves id
    // holding exactly that view's id. Lookups run in name order: if footer and subtitle are both
    // absent, only footer is reported.
    missingId: {
      id = R.id.anonymousCard;
      // The typed assignment casts the found view. A view with this id but of another class raises
      // a ClassCastException here rather than the missing-view error.
      MaterialCardView anonymousCard = ViewBindings.findChildViewById(rootView, id);
      if (anonymousCard == null) {
        break missingId;
      }

      id = R.id.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.authOptionsContainer;
      LinearLayout authOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (authOptionsContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.walletInput;
      TextInputEditText walletInput = ViewBindings.findChildViewById(rootView, id);
      if (walletInput == null) {
        break missingId;
      }

      id = R.id.walletInputLayout;
      TextInputLayout walletInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletInputLayout == null) {
        break missingId;
      }

      id = R.id.walletInputSection;
      LinearLayout walletInputSection = ViewBindings.findChildViewById(rootView, id);
      if (walletInputSection == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the passed root is a
      // ScrollView and throws ClassCastException for any other root.
      return new ActivitySigninBinding((ScrollView) rootView, anonymousCard, appTitle,
          authOptionsContainer, footer, logoImage, signInButton, subtitle, walletInput,
          walletInputLayout, walletInputSection);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view as written in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
