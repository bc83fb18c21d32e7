/*
 * Gives typed access to the eight views of the activity_main layout: a camera PreviewView, a
 * capture MaterialButton, three TextViews and three LinearLayouts. Callers use these fields
 * instead of repeated id lookups. Either inflate builds the view tree from the layout and hands
 * its root to bind, or a caller passes an existing tree straight to bind. bind resolves every view
 * below the root before it calls the private constructor. A constructed instance therefore has
 * every field non-null and inside the tree that getRoot returns, and every field is final.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvalor.skyid.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton captureButton;

  @NonNull
  public final TextView compassText;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final TextView elevationText;

  @NonNull
  public final TextView gpsAccuracyText;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout sensorOverlay;

  /**
   * Private, so instances come only from bind, after every argument was found under the same root.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton captureButton, @NonNull TextView compassText,
      @NonNull LinearLayout controlsContainer, @NonNull TextView elevationText,
      @NonNull TextView gpsAccuracyText, @NonNull LinearLayout loadingOverlay,
      @NonNull PreviewView previewView, @NonNull LinearLayout sensorOverlay) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.compassText = compassText;
    this.controlsContainer = controlsContainer;
    this.elevationText = elevationText;
    this.gpsAccuracyText = gpsAccuracyText;
    this.loadingOverlay = loadingOverlay;
    this.previewView = previewView;
    this.sensorOverlay = sensorOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and the view
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching is left to addView below, so
    // passing attachToParent true with a null parent throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Views are checked in this fixed order, and only the first missing one is named. If both
    // compassText and previewView are absent, only "com.alvalor.skyid:id/compassText" is
    // reported.
    missingId: {
      id = R.id.captureButton;
      // findChildViewById searches the children of rootView, not rootView itself. Its result is
      // cast to the declared type on assignment, so a view with this id but another class throws
      // ClassCastException here instead of breaking out.
      MaterialButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.compassText;
      TextView compassText = ViewBindings.findChildViewById(rootView, id);
      if (compassText == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.elevationText;
      TextView elevationText = ViewBindings.findChildViewById(rootView, id);
      if (elevationText == null) {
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

      id = R.id.sensorOverlay;
      LinearLayout sensorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sensorOverlay == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-view message.
      return new ActivityMainBinding((ConstraintLayout) rootView, captureButton, compassText,
          controlsContainer, elevationText, gpsAccuracyText, loadingOverlay, previewView,
          sensorOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
