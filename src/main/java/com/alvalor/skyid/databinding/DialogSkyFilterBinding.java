/*
 * Exposes the thirteen views of the dialog_sky_filter layout, two buttons and eleven checkboxes,
 * under a ScrollView root. Creation runs through inflate into bind, or directly through bind for a
 * tree inflated elsewhere. bind checks every child by id before building the object and reports
 * the first missing one with a NullPointerException. The binding only holds references; it reads
 * no checked state and wires no listeners.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvalor.skyid.R;

public final class DialogSkyFilterBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Each checkbox field is final and non-null in any constructed binding, because bind refuses to
   * build one when any of the eleven is absent.
   */
  @NonNull
  public final CheckBox checkboxAircraft;

  @NonNull
  public final CheckBox checkboxDebris;

  @NonNull
  public final CheckBox checkboxISS;

  @NonNull
  public final CheckBox checkboxMeteors;

  @NonNull
  public final CheckBox checkboxMoon;

  @NonNull
  public final CheckBox checkboxPlanets;

  @NonNull
  public final CheckBox checkboxSatellites;

  @NonNull
  public final CheckBox checkboxStarlink;

  @NonNull
  public final CheckBox checkboxStars;

  @NonNull
  public final CheckBox checkboxSun;

  @NonNull
  public final CheckBox checkboxUnknown;

  /**
   * Private; bind calls it only after every one of the thirteen lookups has returned a view.
   */
  private DialogSkyFilterBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton applyButton, @NonNull MaterialButton cancelButton,
      @NonNull CheckBox checkboxAircraft, @NonNull CheckBox checkboxDebris,
      @NonNull CheckBox checkboxISS, @NonNull CheckBox checkboxMeteors,
      @NonNull CheckBox checkboxMoon, @NonNull CheckBox checkboxPlanets,
      @NonNull CheckBox checkboxSatellites, @NonNull CheckBox checkboxStarlink,
      @NonNull CheckBox checkboxStars, @NonNull CheckBox checkboxSun,
      @NonNull CheckBox checkboxUnknown) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.checkboxAircraft = checkboxAircraft;
    this.checkboxDebris = checkboxDebris;
    this.checkboxISS = checkboxISS;
    this.checkboxMeteors = checkboxMeteors;
    this.checkboxMoon = checkboxMoon;
    this.checkboxPlanets = checkboxPlanets;
    this.checkboxSatellites = checkboxSatellites;
    this.checkboxStarlink = checkboxStarlink;
    this.checkboxStars = checkboxStars;
    this.checkboxSun = checkboxSun;
    this.checkboxUnknown = checkboxUnknown;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSkyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the returned root is left for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value, which bind needs; the parent,
    // when present, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_sky_filter, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkyFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so on a break it names the view that was not found. Lookups
    // run in field-name order: buttons first, then the checkboxes. If checkboxISS and checkboxSun
    // are both missing, id stops at R.id.checkboxISS and only that one is reported.
    missingId: {
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkboxAircraft;
      // Found views are cast by the typed assignment; a view with this id that is not a CheckBox
      // throws ClassCastException rather than the missing-view error.
      CheckBox checkboxAircraft = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAircraft == null) {
        break missingId;
      }

      id = R.id.checkboxDebris;
      CheckBox checkboxDebris = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDebris == null) {
        break missingId;
      }

      id = R.id.checkboxISS;
      CheckBox checkboxISS = ViewBindings.findChildViewById(rootView, id);
      if (checkboxISS == null) {
        break missingId;
      }

      id = R.id.checkboxMeteors;
      CheckBox checkboxMeteors = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMeteors == null) {
        break missingId;
      }

      id = R.id.checkboxMoon;
      CheckBox checkboxMoon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMoon == null) {
        break missingId;
      }

      id = R.id.checkboxPlanets;
      CheckBox checkboxPlanets = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPlanets == null) {
        break missingId;
      }

      id = R.id.checkboxSatellites;
      CheckBox checkboxSatellites = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSatellites == null) {
        break missingId;
      }

      id = R.id.checkboxStarlink;
      CheckBox checkboxStarlink = ViewBindings.findChildViewById(rootView, id);
      if (checkboxStarlink == null) {
        break missingId;
      }

      id = R.id.checkboxStars;
      CheckBox checkboxStars = ViewBindings.findChildViewById(rootView, id);
      if (checkboxStars == null) {
        break missingId;
      }

      id = R.id.checkboxSun;
      CheckBox checkboxSun = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSun == null) {
        break missingId;
      }

      id = R.id.checkboxUnknown;
      CheckBox checkboxUnknown = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUnknown == null) {
        break missingId;
      }

      // Reached only after all thirteen views were found; the root must be a ScrollView or this
      // cast throws ClassCastException.
      return new DialogSkyFilterBinding((ScrollView) rootView, applyButton, cancelButton,
          checkboxAircraft, checkboxDebris, checkboxISS, checkboxMeteors, checkboxMoon,
          checkboxPlanets, checkboxSatellites, checkboxStarlink, checkboxStars, checkboxSun,
          checkboxUnknown);
    }
    // getResourceName maps the id to its package:type/entry name so the message names the view as
    // declared.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though no reference was dereferenced, signalling a
    // required view that the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
