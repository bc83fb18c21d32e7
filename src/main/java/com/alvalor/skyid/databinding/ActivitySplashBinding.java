/*
 * Binds the eleven views of the activity_splash layout, whose root is a ConstraintLayout, to
 * public final fields. Inflation goes through inflate, which always ends in bind; bind can also
 * wrap a root inflated elsewhere. bind checks that every child exists, stops at the first absent
 * id with a NullPointerException, and constructs the binding only when every check passed. The
 * fields are never reassigned after construction.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvalor.skyid.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever class the layout uses for this id is accepted; callers get
   * only View methods unless they cast. dot2, dot3 and starsBackground follow the same rule.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final LinearLayout loadingDots;

  @NonNull
  public final FrameLayout logoContainer;

  @NonNull
  public final ImageView logoGlow;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final View starsBackground;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Private; its only caller is bind, after all eleven children were found, so no parameter can be
   * null.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull LinearLayout loadingDots,
      @NonNull FrameLayout logoContainer, @NonNull ImageView logoGlow, @NonNull ImageView logoImage,
      @NonNull TextView mainTitle, @NonNull View starsBackground, @NonNull TextView subtitle,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.loadingDots = loadingDots;
    this.logoContainer = logoContainer;
    this.logoGlow = logoGlow;
    this.logoImage = logoImage;
    this.mainTitle = mainTitle;
    this.starsBackground = starsBackground;
    this.subtitle = subtitle;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add the returned root to a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root that bind
    // expects; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Attaching is done here by hand; with attachToParent true a null parent causes a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field-name order, and each one writes id first. Example: if both logoGlow and
    // mainTitle are missing, id is left at R.id.logoGlow and only that name is reported.
    missingId: {
      id = R.id.dot1;
      // For View-typed lookups there is no class to mismatch, so only presence is checked; typed
      // ones such as loadingDots also fail with ClassCastException on the wrong class.
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.loadingDots;
      LinearLayout loadingDots = ViewBindings.findChildViewById(rootView, id);
      if (loadingDots == null) {
        break missingId;
      }

      id = R.id.logoContainer;
      FrameLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.logoGlow;
      ImageView logoGlow = ViewBindings.findChildViewById(rootView, id);
      if (logoGlow == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.starsBackground;
      View starsBackground = ViewBindings.findChildViewById(rootView, id);
      if (starsBackground == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // Runs only after the eleventh lookup succeeded; a root of any class other than
      // ConstraintLayout makes this cast throw ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, dot1, dot2, dot3, loadingDots,
          logoContainer, logoGlow, logoImage, mainTitle, starsBackground, subtitle, textContainer);
    }
    // The resource name gives the view's declared id rather than a bare integer in the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
