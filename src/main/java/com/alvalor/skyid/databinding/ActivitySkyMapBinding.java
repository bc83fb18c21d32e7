/*
 * Gives typed access to the nine views of the activity_sky_map layout under a CoordinatorLayout
 * root. The inflate overloads create the view tree and delegate to bind. bind resolves each child
 * by id in a fixed order and fails fast with the first missing id. Because the constructor is
 * private and runs only after every check passes, each public field is non-null once a binding is
 * returned.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvalor.skyid.R;

public final class ActivitySkyMapBinding implements ViewBinding {
  /**
   * Private root of the tree; getRoot returns it with its concrete CoordinatorLayout type, so
   * callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton filterButton;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final MaterialButton myLocationButton;

  @NonNull
  public final TextView objectCountText;

  @NonNull
  public final TextView objectTypesText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final MaterialButton toggleUpdatesButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all nine lookups returned views; it stores the references and does
   * no checking of its own.
   */
  private ActivitySkyMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton filterButton, @NonNull TextView locationText,
      @NonNull MaterialButton myLocationButton, @NonNull TextView objectCountText,
      @NonNull TextView objectTypesText, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton refreshButton, @NonNull MaterialButton toggleUpdatesButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.locationText = locationText;
    this.myLocationButton = myLocationButton;
    this.objectCountText = objectCountText;
    this.objectTypesText = objectTypesText;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.toggleUpdatesButton = toggleUpdatesButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkyMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkyMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root; passing true would
    // return the parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_sky_map, parent, false);
    // A true flag with a null parent fails at addView, so attaching requires a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkyMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set just before each lookup, so at a break it names the view that was not found.
    // Example: if refreshButton and toolbar are both missing, the loop stops at refreshButton and
    // only that name reaches the exception.
    missingId: {
      id = R.id.filterButton;
      MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.myLocationButton;
      MaterialButton myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.objectCountText;
      TextView objectCountText = ViewBindings.findChildViewById(rootView, id);
      if (objectCountText == null) {
        break missingId;
      }

      id = R.id.objectTypesText;
      TextView objectTypesText = ViewBindings.findChildViewById(rootView, id);
      if (objectTypesText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.toggleUpdatesButton;
      MaterialButton toggleUpdatesButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleUpdatesButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The local is the androidx Toolbar class, so a layout that declares a different Toolbar
      // class under this id fails with a ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all nine views found; a root that is not a CoordinatorLayout throws
      // ClassCastException at this cast.
      return new ActivitySkyMapBinding((CoordinatorLayout) rootView, filterButton, locationText,
          myLocationButton, objectCountText, objectTypesText, progressBar, refreshButton,
          toggleUpdatesButton, toolbar);
    }
    // Converts the int id into a readable package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
