/*
 * Gives typed access to the twenty-one views of the activity_results layout, rooted at a
 * ScrollView: twelve TextViews, four MaterialButtons, three MaterialCardViews, a ProgressBar and a
 * LinearLayout. inflate builds the tree from the layout and forwards its root to bind, and callers
 * already holding a tree call bind directly. bind resolves each view by id in field order. It
 * reaches the private constructor only when all twenty-one are found; otherwise it throws
 * NullPointerException naming the first missing id. A constructed instance therefore has every
 * field non-null and inside the tree that getRoot returns.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alvalor.skyid.R;

public final class ActivityResultsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView rather than the plain View the ViewBinding interface
   * declares.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ProgressBar confidenceBar;

  @NonNull
  public final TextView confidenceText;

  @NonNull
  public final TextView directionText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView matchIdText;

  @NonNull
  public final TextView objectDescription;

  @NonNull
  public final TextView objectTitle;

  @NonNull
  public final TextView pointBreakdownText;

  @NonNull
  public final TextView pointsEarnedText;

  /**
   * One of three MaterialCardView fields, and the constructor takes them positionally, so swapping
   * two of them in the call at the end of bind compiles but binds each field to the wrong card.
   */
  @NonNull
  public final MaterialCardView pointsSection;

  @NonNull
  public final TextView qualityTierText;

  @NonNull
  public final TextView reasoningText;

  @NonNull
  public final MaterialCardView resultCard;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final MaterialCardView technicalCard;

  @NonNull
  public final TextView timestampText;

  @NonNull
  public final TextView trajectoryText;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final MaterialButton viewPointsButton;

  /**
   * Arguments follow field declaration order. With twelve TextView parameters, a misordered call
   * still compiles, so the order here and in bind's final call must stay in step.
   */
  private ActivityResultsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout actionButtons, @NonNull MaterialButton backButton,
      @NonNull ProgressBar confidenceBar, @NonNull TextView confidenceText,
      @NonNull TextView directionText, @NonNull TextView locationText,
      @NonNull TextView matchIdText, @NonNull TextView objectDescription,
      @NonNull TextView objectTitle, @NonNull TextView pointBreakdownText,
      @NonNull TextView pointsEarnedText, @NonNull MaterialCardView pointsSection,
      @NonNull TextView qualityTierText, @NonNull TextView reasoningText,
      @NonNull MaterialCardView resultCard, @NonNull MaterialButton shareButton,
      @NonNull MaterialCardView technicalCard, @NonNull TextView timestampText,
      @NonNull TextView trajectoryText, @NonNull MaterialButton tryAgainButton,
      @NonNull MaterialButton viewPointsButton) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.backButton = backButton;
    this.confidenceBar = confidenceBar;
    this.confidenceText = confidenceText;
    this.directionText = directionText;
    this.locationText = locationText;
    this.matchIdText = matchIdText;
    this.objectDescription = objectDescription;
    this.objectTitle = objectTitle;
    this.pointBreakdownText = pointBreakdownText;
    this.pointsEarnedText = pointsEarnedText;
    this.pointsSection = pointsSection;
    this.qualityTierText = qualityTierText;
    this.reasoningText = reasoningText;
    this.resultCard = resultCard;
    this.shareButton = shareButton;
    this.technicalCard = technicalCard;
    this.timestampText = timestampText;
    this.trajectoryText = trajectoryText;
    this.tryAgainButton = tryAgainButton;
    this.viewPointsButton = viewPointsButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true requires a non-null
    // parent or that call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Checks run in field order: if both shareButton and backButton are missing, only backButton
    // is reported, as com.alvalor.skyid:id/backButton.
    missingId: {
      id = R.id.actionButtons;
      // findChildViewById looks only among the children of rootView, and its generic result is
      // cast on assignment. A view with this id but a different class therefore throws
      // ClassCastException rather than breaking out.
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confidenceBar;
      // Must be a ProgressBar; a view of another class under this id fails the cast on assignment.
      ProgressBar confidenceBar = ViewBindings.findChildViewById(rootView, id);
      if (confidenceBar == null) {
        break missingId;
      }

      id = R.id.confidenceText;
      TextView confidenceText = ViewBindings.findChildViewById(rootView, id);
      if (confidenceText == null) {
        break missingId;
      }

      id = R.id.directionText;
      TextView directionText = ViewBindings.findChildViewById(rootView, id);
      if (directionText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.matchIdText;
      TextView matchIdText = ViewBindings.findChildViewById(rootView, id);
      if (matchIdText == null) {
        break missingId;
      }

      id = R.id.objectDescription;
      TextView objectDescription = ViewBindings.findChildViewById(rootView, id);
      if (objectDescription == null) {
        break missingId;
      }

      id = R.id.objectTitle;
      TextView objectTitle = ViewBindings.findChildViewById(rootView, id);
      if (objectTitle == null) {
        break missingId;
      }

      id = R.id.pointBreakdownText;
      TextView pointBreakdownText = ViewBindings.findChildViewById(rootView, id);
      if (pointBreakdownText == null) {
        break missingId;
      }

      id = R.id.pointsEarnedText;
      TextView pointsEarnedText = ViewBindings.findChildViewById(rootView, id);
      if (pointsEarnedText == null) {
        break missingId;
      }

      id = R.id.pointsSection;
      MaterialCardView pointsSection = ViewBindings.findChildViewById(rootView, id);
      if (pointsSection == null) {
        break missingId;
      }

      id = R.id.qualityTierText;
      TextView qualityTierText = ViewBindings.findChildViewById(rootView, id);
      if (qualityTierText == null) {
        break missingId;
      }

      id = R.id.reasoningText;
      TextView reasoningText = ViewBindings.findChildViewById(rootView, id);
      if (reasoningText == null) {
        break missingId;
      }

      id = R.id.resultCard;
      MaterialCardView resultCard = ViewBindings.findChildViewById(rootView, id);
      if (resultCard == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.technicalCard;
      MaterialCardView technicalCard = ViewBindings.findChildViewById(rootView, id);
      if (technicalCard == null) {
        break missingId;
      }

      id = R.id.timestampText;
      TextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      id = R.id.trajectoryText;
      TextView trajectoryText = ViewBindings.findChildViewById(rootView, id);
      if (trajectoryText == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twenty-one views were found.
      id = R.id.viewPointsButton;
      MaterialButton viewPointsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewPointsButton == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a root of another class passes every
      // lookup and then throws ClassCastException.
      return new ActivityResultsBinding((ScrollView) rootView, actionButtons, backButton,
          confidenceBar, confidenceText, directionText, locationText, matchIdText,
          objectDescription, objectTitle, pointBreakdownText, pointsEarnedText, pointsSection,
          qualityTierText, reasoningText, resultCard, shareButton, technicalCard, timestampText,
          trajectoryText, tryAgainButton, viewPointsButton);
    }
    // id still holds the value assigned just before the lookup that broke out, so getResourceName
    // turns it into that view's name, e.g. com.alvalor.skyid:id/viewPointsButton when only the
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
