/*
 * Binds the item_point_history layout, rooted at a MaterialCardView, to twelve typed child views.
 * inflate builds the view tree, optionally attaches it to a parent, and passes the root to bind.
 * bind checks the twelve IDs in sorted order. It either constructs the binding with every view
 * present or throws a NullPointerException naming the first absent ID. The three-argument inflate
 * with attachToParent false lets a caller take layout params from a parent while deciding itself
 * where the root is added.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvalor.skyid.R;

public final class ItemPointHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot as a MaterialCardView; bind requires the given root to be of that class.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView basePointsText;

  @NonNull
  public final TextView bonusPointsText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView multiplierText;

  @NonNull
  public final TextView pointsEarnedText;

  @NonNull
  public final ProgressBar qualityProgressBar;

  @NonNull
  public final TextView qualityScoreText;

  /**
   * The only ImageView in this binding; the view under qualityTierIndicator must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView qualityTierIndicator;

  @NonNull
  public final TextView qualityTierText;

  /**
   * Looked up independently of reasoningText and reasoningToggle: bind only needs each ID
   * somewhere below the root, not one nested in another.
   */
  @NonNull
  public final LinearLayout reasoningSection;

  @NonNull
  public final TextView reasoningText;

  @NonNull
  public final TextView reasoningToggle;

  /**
   * Parameters follow sorted ID order, as bind passes them; nine are TextViews, so swapping two
   * would build without error yet bind the wrong views.
   */
  private ItemPointHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView basePointsText, @NonNull TextView bonusPointsText,
      @NonNull TextView dateText, @NonNull TextView multiplierText,
      @NonNull TextView pointsEarnedText, @NonNull ProgressBar qualityProgressBar,
      @NonNull TextView qualityScoreText, @NonNull ImageView qualityTierIndicator,
      @NonNull TextView qualityTierText, @NonNull LinearLayout reasoningSection,
      @NonNull TextView reasoningText, @NonNull TextView reasoningToggle) {
    this.rootView = rootView;
    this.basePointsText = basePointsText;
    this.bonusPointsText = bonusPointsText;
    this.dateText = dateText;
    this.multiplierText = multiplierText;
    this.pointsEarnedText = pointsEarnedText;
    this.qualityProgressBar = qualityProgressBar;
    this.qualityScoreText = qualityScoreText;
    this.qualityTierIndicator = qualityTierIndicator;
    this.qualityTierText = qualityTierText;
    this.reasoningSection = reasoningSection;
    this.reasoningText = reasoningText;
    this.reasoningToggle = reasoningToggle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the card itself, not parent; layout
    // params still come from parent when one is given.
    View root = inflater.inflate(R.layout.item_point_history, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.basePointsText;
      // findChildViewById looks below rootView only, so an ID that only the root carries is
      // reported as missing.
      TextView basePointsText = ViewBindings.findChildViewById(rootView, id);
      if (basePointsText == null) {
        break missingId;
      }

      id = R.id.bonusPointsText;
      TextView bonusPointsText = ViewBindings.findChildViewById(rootView, id);
      if (bonusPointsText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.multiplierText;
      TextView multiplierText = ViewBindings.findChildViewById(rootView, id);
      if (multiplierText == null) {
        break missingId;
      }

      id = R.id.pointsEarnedText;
      TextView pointsEarnedText = ViewBindings.findChildViewById(rootView, id);
      if (pointsEarnedText == null) {
        break missingId;
      }

      id = R.id.qualityProgressBar;
      ProgressBar qualityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (qualityProgressBar == null) {
        break missingId;
      }

      id = R.id.qualityScoreText;
      TextView qualityScoreText = ViewBindings.findChildViewById(rootView, id);
      if (qualityScoreText == null) {
        break missingId;
      }

      id = R.id.qualityTierIndicator;
      ImageView qualityTierIndicator = ViewBindings.findChildViewById(rootView, id);
      if (qualityTierIndicator == null) {
        break missingId;
      }

      id = R.id.qualityTierText;
      TextView qualityTierText = ViewBindings.findChildViewById(rootView, id);
      if (qualityTierText == null) {
        break missingId;
      }

      id = R.id.reasoningSection;
      LinearLayout reasoningSection = ViewBindings.findChildViewById(rootView, id);
      if (reasoningSection == null) {
        break missingId;
      }

      id = R.id.reasoningText;
      TextView reasoningText = ViewBindings.findChildViewById(rootView, id);
      if (reasoningText == null) {
        break missingId;
      }

      id = R.id.reasoningToggle;
      TextView reasoningToggle = ViewBindings.findChildViewById(rootView, id);
      if (reasoningToggle == null) {
        break missingId;
      }

      // Reached after all twelve lookups succeed; the cast then throws ClassCastException if the
      // root is not a MaterialCardView.
      return new ItemPointHistoryBinding((MaterialCardView) rootView, basePointsText,
          bonusPointsText, dateText, multiplierText, pointsEarnedText, qualityProgressBar,
          qualityScoreText, qualityTierIndicator, qualityTierText, reasoningSection, reasoningText,
          reasoningToggle);
    }
    // Only the first absent ID in lookup order is named: with dateText and reasoningText both
    // absent, id stops at R.id.dateText.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps every binding a caller holds fully populated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
