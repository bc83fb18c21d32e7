/*
 * Binds the fragment_points_dashboard layout, a FrameLayout root holding twenty-three named child
 * views, to typed fields. inflate builds the view tree, optionally attaches it to a parent, then
 * hands the root to bind. bind looks up each child by ID and throws at the first one it cannot
 * find; otherwise it passes all of them to the private constructor. Because instances come only
 * from bind, each field of a live binding refers to a view found in the tree, and callers need no
 * null checks.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvalor.skyid.R;

public final class FragmentPointsDashboardBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a FrameLayout so no cast is
   * needed.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below holds the descendant view that bind found under the ID of the same
   * name; all are final and set once by the constructor.
   */
  @NonNull
  public final TextView averageQualityText;

  @NonNull
  public final TextView bestSubmissionText;

  @NonNull
  public final TextView currentRankText;

  @NonNull
  public final TextView currentStreakText;

  /**
   * Declared as NestedScrollView, so the view under this ID must be one; any other class fails the
   * assignment in bind with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final NestedScrollView dashboardScrollView;

  @NonNull
  public final TextView errorText;

  /**
   * bind only checks that a LinearLayout exists under this ID, not whether it is visible.
   */
  @NonNull
  public final LinearLayout historyEmptyState;

  @NonNull
  public final MaterialButton manageWalletButton;

  @NonNull
  public final RecyclerView pointHistoryRecyclerView;

  @NonNull
  public final TextView pointsMonthText;

  @NonNull
  public final TextView pointsToNextRankText;

  @NonNull
  public final TextView pointsTodayText;

  @NonNull
  public final TextView pointsWeekText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A separate view from progressBar: bind looks each up under its own ID, so the layout must
   * contain both.
   */
  @NonNull
  public final ProgressBar rankProgressBar;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final TextView totalPointsText;

  @NonNull
  public final TextView totalSubmissionsText;

  @NonNull
  public final MaterialButton viewAchievementsButton;

  @NonNull
  public final MaterialButton viewLeaderboardButton;

  /**
   * walletAddressText, walletInfoLayout and walletStatusText are looked up independently; bind
   * does not require one to sit inside another.
   */
  @NonNull
  public final TextView walletAddressText;

  @NonNull
  public final LinearLayout walletInfoLayout;

  @NonNull
  public final TextView walletStatusText;

  /**
   * Parameters follow the ID names in sorted order, the same order bind checks them. Many share
   * the type TextView, so swapping two in the call from bind would still build and silently bind
   * the wrong views.
   */
  private FragmentPointsDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView averageQualityText, @NonNull TextView bestSubmissionText,
      @NonNull TextView currentRankText, @NonNull TextView currentStreakText,
      @NonNull NestedScrollView dashboardScrollView, @NonNull TextView errorText,
      @NonNull LinearLayout historyEmptyState, @NonNull MaterialButton manageWalletButton,
      @NonNull RecyclerView pointHistoryRecyclerView, @NonNull TextView pointsMonthText,
      @NonNull TextView pointsToNextRankText, @NonNull TextView pointsTodayText,
      @NonNull TextView pointsWeekText, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar rankProgressBar, @NonNull MaterialButton refreshButton,
      @NonNull TextView totalPointsText, @NonNull TextView totalSubmissionsText,
      @NonNull MaterialButton viewAchievementsButton, @NonNull MaterialButton viewLeaderboardButton,
      @NonNull TextView walletAddressText, @NonNull LinearLayout walletInfoLayout,
      @NonNull TextView walletStatusText) {
    this.rootView = rootView;
    this.averageQualityText = averageQualityText;
    this.bestSubmissionText = bestSubmissionText;
    this.currentRankText = currentRankText;
    this.currentStreakText = currentStreakText;
    this.dashboardScrollView = dashboardScrollView;
    this.errorText = errorText;
    this.historyEmptyState = historyEmptyState;
    this.manageWalletButton = manageWalletButton;
    this.pointHistoryRecyclerView = pointHistoryRecyclerView;
    this.pointsMonthText = pointsMonthText;
    this.pointsToNextRankText = pointsToNextRankText;
    this.pointsTodayText = pointsTodayText;
    this.pointsWeekText = pointsWeekText;
    this.progressBar = progressBar;
    this.rankProgressBar = rankProgressBar;
    this.refreshButton = refreshButton;
    this.totalPointsText = totalPointsText;
    this.totalSubmissionsText = totalSubmissionsText;
    this.viewAchievementsButton = viewAchievementsButton;
    this.viewLeaderboardButton = viewLeaderboardButton;
    this.walletAddressText = walletAddressText;
    this.walletInfoLayout = walletInfoLayout;
    this.walletStatusText = walletStatusText;
  }

  /**
   * Narrows ViewBinding's View return to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointsDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching; the caller must add the returned root to a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true. The inflater then returns the inflated
    // root rather than parent, and still takes layout params from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_points_dashboard, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointsDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.averageQualityText;
      // Lookups run in the same sorted order as the constructor's parameters; findChildViewById
      // searches only beneath rootView, so the root's own ID never satisfies a lookup.
      TextView averageQualityText = ViewBindings.findChildViewById(rootView, id);
      if (averageQualityText == null) {
        break missingId;
      }

      id = R.id.bestSubmissionText;
      TextView bestSubmissionText = ViewBindings.findChildViewById(rootView, id);
      if (bestSubmissionText == null) {
        break missingId;
      }

      id = R.id.currentRankText;
      TextView currentRankText = ViewBindings.findChildViewById(rootView, id);
      if (currentRankText == null) {
        break missingId;
      }

      id = R.id.currentStreakText;
      TextView currentStreakText = ViewBindings.findChildViewById(rootView, id);
      if (currentStreakText == null) {
        break missingId;
      }

      id = R.id.dashboardScrollView;
      NestedScrollView dashboardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardScrollView == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.historyEmptyState;
      LinearLayout historyEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (historyEmptyState == null) {
        break missingId;
      }

      id = R.id.manageWalletButton;
      MaterialButton manageWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (manageWalletButton == null) {
        break missingId;
      }

      id = R.id.pointHistoryRecyclerView;
      RecyclerView pointHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pointHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.pointsMonthText;
      TextView pointsMonthText = ViewBindings.findChildViewById(rootView, id);
      if (pointsMonthText == null) {
        break missingId;
      }

      id = R.id.pointsToNextRankText;
      TextView pointsToNextRankText = ViewBindings.findChildViewById(rootView, id);
      if (pointsToNextRankText == null) {
        break missingId;
      }

      id = R.id.pointsTodayText;
      TextView pointsTodayText = ViewBindings.findChildViewById(rootView, id);
      if (pointsTodayText == null) {
        break missingId;
      }

      id = R.id.pointsWeekText;
      TextView pointsWeekText = ViewBindings.findChildViewById(rootView, id);
      if (pointsWeekText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rankProgressBar;
      ProgressBar rankProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rankProgressBar == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.totalPointsText;
      TextView totalPointsText = ViewBindings.findChildViewById(rootView, id);
      if (totalPointsText == null) {
        break missingId;
      }

      id = R.id.totalSubmissionsText;
      TextView totalSubmissionsText = ViewBindings.findChildViewById(rootView, id);
      if (totalSubmissionsText == null) {
        break missingId;
      }

      id = R.id.viewAchievementsButton;
      MaterialButton viewAchievementsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAchievementsButton == null) {
        break missingId;
      }

      id = R.id.viewLeaderboardButton;
      MaterialButton viewLeaderboardButton = ViewBindings.findChildViewById(rootView, id);
      if (viewLeaderboardButton == null) {
        break missingId;
      }

      id = R.id.walletAddressText;
      TextView walletAddressText = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressText == null) {
        break missingId;
      }

      id = R.id.walletInfoLayout;
      LinearLayout walletInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletInfoLayout == null) {
        break missingId;
      }

      id = R.id.walletStatusText;
      TextView walletStatusText = ViewBindings.findChildViewById(rootView, id);
      if (walletStatusText == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the cast then requires the root to
      // be a FrameLayout, otherwise ClassCastException.
      return new FragmentPointsDashboardBinding((FrameLayout) rootView, averageQualityText,
          bestSubmissionText, currentRankText, currentStreakText, dashboardScrollView, errorText,
          historyEmptyState, manageWalletButton, pointHistoryRecyclerView, pointsMonthText,
          pointsToNextRankText, pointsTodayText, pointsWeekText, progressBar, rankProgressBar,
          refreshButton, totalPointsText, totalSubmissionsText, viewAchievementsButton,
          viewLeaderboardButton, walletAddressText, walletInfoLayout, walletStatusText);
    }
    // With errorText and walletStatusText both absent, the block exits at R.id.errorText, so only
    // errorText is named; getResourceName returns the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means code past bind never holds a binding with
    // an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
