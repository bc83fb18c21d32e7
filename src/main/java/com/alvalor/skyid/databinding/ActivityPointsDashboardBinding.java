/*
 * Gives typed access to the twenty views of the activity_points_dashboard layout: eleven
 * TextViews, two ProgressBars, three MaterialButtons, a RecyclerView, a NestedScrollView, a
 * LinearLayout and a Toolbar, all under a CoordinatorLayout root. Callers get an instance from
 * inflate, which builds the tree and forwards its root to bind, or from bind on a tree they
 * already hold. bind looks up each view by id in field declaration order. It reaches the private
 * constructor only when all twenty are found, so every public field of an instance is non-null and
 * lives in the tree that getRoot returns.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvalor.skyid.R;

public final class ActivityPointsDashboardBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete CoordinatorLayout type, narrower than
   * the plain View the ViewBinding interface declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView averageQualityText;

  @NonNull
  public final TextView bestSubmissionText;

  @NonNull
  public final TextView currentRankText;

  @NonNull
  public final TextView currentStreakText;

  @NonNull
  public final NestedScrollView dashboardScrollView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout historyEmptyState;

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

  /**
   * Same type as rankProgressBar, and constructor arguments are positional, so swapping the two in
   * the call at the end of bind would still compile while binding each field to the other's view.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar rankProgressBar;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalPointsText;

  @NonNull
  public final TextView totalSubmissionsText;

  @NonNull
  public final MaterialButton viewAchievementsButton;

  @NonNull
  public final MaterialButton viewLeaderboardButton;

  /**
   * Takes the views in the order the fields are declared; eleven parameters are TextViews, so a
   * misordered call compiles and binds the wrong text views without any error.
   */
  private ActivityPointsDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView averageQualityText, @NonNull TextView bestSubmissionText,
      @NonNull TextView currentRankText, @NonNull TextView currentStreakText,
      @NonNull NestedScrollView dashboardScrollView, @NonNull TextView errorText,
      @NonNull LinearLayout historyEmptyState, @NonNull RecyclerView pointHistoryRecyclerView,
      @NonNull TextView pointsMonthText, @NonNull TextView pointsToNextRankText,
      @NonNull TextView pointsTodayText, @NonNull TextView pointsWeekText,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar rankProgressBar,
      @NonNull MaterialButton refreshButton, @NonNull Toolbar toolbar,
      @NonNull TextView totalPointsText, @NonNull TextView totalSubmissionsText,
      @NonNull MaterialButton viewAchievementsButton,
      @NonNull MaterialButton viewLeaderboardButton) {
    this.rootView = rootView;
    this.averageQualityText = averageQualityText;
    this.bestSubmissionText = bestSubmissionText;
    this.currentRankText = currentRankText;
    this.currentStreakText = currentStreakText;
    this.dashboardScrollView = dashboardScrollView;
    this.errorText = errorText;
    this.historyEmptyState = historyEmptyState;
    this.pointHistoryRecyclerView = pointHistoryRecyclerView;
    this.pointsMonthText = pointsMonthText;
    this.pointsToNextRankText = pointsToNextRankText;
    this.pointsTodayText = pointsTodayText;
    this.pointsWeekText = pointsWeekText;
    this.progressBar = progressBar;
    this.rankProgressBar = rankProgressBar;
    this.refreshButton = refreshButton;
    this.toolbar = toolbar;
    this.totalPointsText = totalPointsText;
    this.totalSubmissionsText = totalSubmissionsText;
    this.viewAchievementsButton = viewAchievementsButton;
    this.viewLeaderboardButton = viewLeaderboardButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params are not resolved against any container and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; only addView below does, so attachToParent true with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_points_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs only a tree whose root is a CoordinatorLayout and whose descendants carry all twenty ids
   * with matching classes; a tree inflated by other means binds the same way.
   */
  @NonNull
  public static ActivityPointsDashboardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups follow declaration order, so when errorText and toolbar are both missing, only
    // errorText is reported.
    missingId: {
      id = R.id.averageQualityText;
      // findChildViewById searches the children of rootView, not the root itself. The result is
      // cast to TextView on assignment, so a view of another class with this id throws
      // ClassCastException rather than breaking out.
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

      id = R.id.pointHistoryRecyclerView;
      // bind only finds the list; no adapter or layout manager is set here.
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
      // Looked up before rankProgressBar, so if both are missing the message names progressBar.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // Last lookup; getting past it means none of the twenty lookups broke out.
      id = R.id.viewLeaderboardButton;
      MaterialButton viewLeaderboardButton = ViewBindings.findChildViewById(rootView, id);
      if (viewLeaderboardButton == null) {
        break missingId;
      }

      // The root cast runs after all twenty lookups, so a root that is not a CoordinatorLayout
      // throws ClassCastException instead of the missing-view message.
      return new ActivityPointsDashboardBinding((CoordinatorLayout) rootView, averageQualityText,
          bestSubmissionText, currentRankText, currentStreakText, dashboardScrollView, errorText,
          historyEmptyState, pointHistoryRecyclerView, pointsMonthText, pointsToNextRankText,
          pointsTodayText, pointsWeekText, progressBar, rankProgressBar, refreshButton, toolbar,
          totalPointsText, totalSubmissionsText, viewAchievementsButton, viewLeaderboardButton);
    }
    // getResourceName turns the int id into "package:type/entry", e.g.
    // "com.alvalor.skyid:id/refreshButton". The failure is a plain NullPointerException, so a
    // caller catching it also catches unrelated nulls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
