/*
 * Binds the fragment_camera layout to typed view references. inflate builds the view tree and
 * passes its root to bind. bind looks up seven child views by ID and hands them, with the root
 * cast to FrameLayout, to the private constructor. As bind is that constructor's only caller,
 * every instance holds all seven views, none null. A view absent from the tree makes bind throw
 * rather than return a partial binding.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvalor.skyid.R;

public final class FragmentCameraBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind fills it with the view it was given, cast
   * to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton captureButton;

  @NonNull
  public final TextView compassText;

  @NonNull
  public final TextView elevationText;

  @NonNull
  public final FloatingActionButton galleryButton;

  @NonNull
  public final TextView gpsAccuracyText;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final PreviewView previewView;

  private FragmentCameraBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton captureButton, @NonNull TextView compassText,
      @NonNull TextView elevationText, @NonNull FloatingActionButton galleryButton,
      @NonNull TextView gpsAccuracyText, @NonNull LinearLayout loadingOverlay,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.compassText = compassText;
    this.elevationText = elevationText;
    this.galleryButton = galleryButton;
    this.gpsAccuracyText = gpsAccuracyText;
    this.loadingOverlay = loadingOverlay;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one, and the caller must attach the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent, yet returns the
    // inflated view itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.captureButton;
      // findChildViewById searches the root's descendants, never the root itself, so an ID carried
      // only by the root counts as missing.
      FloatingActionButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.compassText;
      TextView compassText = ViewBindings.findChildViewById(rootView, id);
      if (compassText == null) {
        break missingId;
      }

      id = R.id.elevationText;
      TextView elevationText = ViewBindings.findChildViewById(rootView, id);
      if (elevationText == null) {
        break missingId;
      }

      id = R.id.galleryButton;
      FloatingActionButton galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.gpsAccuracyText;
      TextView gpsAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (gpsAccuracyText == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed; a root that is not a FrameLayout fails
      // here with ClassCastException instead of the missing-view message.
      return new FragmentCameraBinding((FrameLayout) rootView, captureButton, compassText,
          elevationText, galleryButton, gpsAccuracyText, loadingOverlay, previewView);
    }
    // Only the first absent view in lookup order is named: with both compassText and previewView
    // absent, id stops at R.id.compassText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
