/*
 * Binds the fragment_sky_map layout, whose root must be a LinearLayout, to eight typed child
 * views. inflate creates the tree and passes its root to bind. bind checks each ID in turn and
 * either builds the binding through the private constructor or throws, naming the first ID it
 * could not find.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvalor.skyid.R;

public final class FragmentSkyMapBinding implements ViewBinding {
  /**
   * Unlike the camera and dashboard bindings, the root here is a LinearLayout, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Arguments come in sorted ID order, matching the call in bind; four are MaterialButtons and
   * three TextViews, so order alone keeps same-typed views apart.
   */
  private FragmentSkyMapBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton filterButton, @NonNull TextView locationText,
      @NonNull MaterialButton myLocationButton, @NonNull TextView objectCountText,
      @NonNull TextView objectTypesText, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton refreshButton, @NonNull MaterialButton toggleUpdatesButton) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.locationText = locationText;
    this.myLocationButton = myLocationButton;
    this.objectCountText = objectCountText;
    this.objectTypesText = objectTypesText;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.toggleUpdatesButton = toggleUpdatesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkyMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkyMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root instead of parent; parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_sky_map, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkyMapBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.filterButton;
      // Searches only the root's descendants, so the root's own ID does not count; a view of a
      // different class under this ID makes the assignment throw ClassCastException.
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

      // Every lookup succeeded; a root that is not a LinearLayout now fails the cast with
      // ClassCastException.
      return new FragmentSkyMapBinding((LinearLayout) rootView, filterButton, locationText,
          myLocationButton, objectCountText, objectTypesText, progressBar, refreshButton,
          toggleUpdatesButton);
    }
    // If both myLocationButton and toggleUpdatesButton are absent, id stops at
    // R.id.myLocationButton and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
