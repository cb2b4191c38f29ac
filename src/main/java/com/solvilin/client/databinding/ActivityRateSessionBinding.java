/*
 * Binds the child views of the activity_rate_session layout to typed final fields, so code can
 * reach them without repeated id lookups. The inflate overloads create the view tree and hand its
 * root to bind, and bind can also be called on a tree that already exists. bind looks up each
 * required child by id and throws on the first one that is absent. Otherwise it passes them all to
 * the private constructor, after which the instance only holds and returns them.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityRateSessionBinding implements ViewBinding {
  /**
   * Top-level view of the layout, reached through getRoot; it is the same object that was passed
   * to bind, after a cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is set exactly once from a non-null lookup in bind, so none is null once an
   * instance exists.
   */
  @NonNull
  public final Button btnSendFeedback;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final LinearLayout noDataFoundLayout;

  @NonNull
  public final ImageView noDataLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rateSessionRecyclerView;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout sessionLayout;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView visitDescription;

  /**
   * Callable only from bind, which has already checked each argument. Because many parameters are
   * TextView or LinearLayout, the argument order in bind must match this list exactly, or views
   * land in the wrong fields without any compile error.
   */
  private ActivityRateSessionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendFeedback, @NonNull TextView date, @NonNull LinearLayout firstLayout,
      @NonNull TextView instructorName, @NonNull TextView noDataFound,
      @NonNull LinearLayout noDataFoundLayout, @NonNull ImageView noDataLogo,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rateSessionRecyclerView,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout sessionLayout,
      @NonNull TextView siteName, @NonNull TextView status, @NonNull LinearLayout thirdLayout,
      @NonNull TextView time, @NonNull Toolbar toolbar, @NonNull TextView visitDescription) {
    this.rootView = rootView;
    this.btnSendFeedback = btnSendFeedback;
    this.date = date;
    this.firstLayout = firstLayout;
    this.instructorName = instructorName;
    this.noDataFound = noDataFound;
    this.noDataFoundLayout = noDataFoundLayout;
    this.noDataLogo = noDataLogo;
    this.progressBar = progressBar;
    this.rateSessionRecyclerView = rateSessionRecyclerView;
    this.secondLayout = secondLayout;
    this.sessionLayout = sessionLayout;
    this.siteName = siteName;
    this.status = status;
    this.thirdLayout = thirdLayout;
    this.time = time;
    this.toolbar = toolbar;
    this.visitDescription = visitDescription;
  }

  /**
   * Returns RelativeLayout rather than View, so layout-specific methods are available without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRateSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it.
   */
  @NonNull
  public static ActivityRateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root instead
    // of parent. That root is the view bind needs for its child lookups and its RelativeLayout
    // cast. The optional attach follows as a separate step.
    View root = inflater.inflate(R.layout.activity_rate_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView for one id and assigns the result to a typed local, so a
   * view of an unexpected class throws ClassCastException at that step.
   */
  @NonNull
  public static ActivityRateSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before every lookup so that a break leaves it holding the failing id.
      // Example: with btnSendFeedback and date present but firstLayout absent, id equals
      // R.id.firstLayout when the block is left, and the later lookups are skipped.
      id = R.id.btnSendFeedback;
      Button btnSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSendFeedback == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.noDataFound;
      TextView noDataFound = ViewBindings.findChildViewById(rootView, id);
      if (noDataFound == null) {
        break missingId;
      }

      id = R.id.noDataFoundLayout;
      LinearLayout noDataFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataFoundLayout == null) {
        break missingId;
      }

      id = R.id.noDataLogo;
      ImageView noDataLogo = ViewBindings.findChildViewById(rootView, id);
      if (noDataLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rateSessionRecyclerView;
      RecyclerView rateSessionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rateSessionRecyclerView == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.sessionLayout;
      LinearLayout sessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionLayout == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.visitDescription;
      TextView visitDescription = ViewBindings.findChildViewById(rootView, id);
      if (visitDescription == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the view
      // given to bind is not a RelativeLayout.
      return new ActivityRateSessionBinding((RelativeLayout) rootView, btnSendFeedback, date,
          firstLayout, instructorName, noDataFound, noDataFoundLayout, noDataLogo, progressBar,
          rateSessionRecyclerView, secondLayout, sessionLayout, siteName, status, thirdLayout, time,
          toolbar, visitDescription);
    }
    // getResourceName renders the id as "package:type/entry" so the thrown message is readable.
    // Only the first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
