/*
 * Holds typed references to the 35 required views of the activity_instructor_profile layout, plus
 * its RelativeLayout root. inflate builds the tree from that layout and passes the root to bind.
 * bind looks up each view by id in a fixed order, wraps the no-internet/no-data subtree in its own
 * binding class, and builds the instance only when every lookup succeeded. The first missing id
 * makes bind throw instead of returning a partly filled object. After construction all fields are
 * final, so the set of views a caller sees never changes for that instance.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

public final class ActivityInstructorProfileBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutUsDesc;

  @NonNull
  public final TextView aboutUsHeading;

  @NonNull
  public final RelativeLayout aboutUsProfileLayout;

  @NonNull
  public final TextView btnClasses;

  @NonNull
  public final TextView btnWorkouts;

  @NonNull
  public final RelativeLayout classesBtnLayout;

  @NonNull
  public final TextView followUsId;

  @NonNull
  public final ImageButton followUsImage;

  @NonNull
  public final RelativeLayout followUsProfileLayout;

  @NonNull
  public final TextView followUsUserName;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView hobbiesDesc;

  @NonNull
  public final TextView hobbiesHeading;

  @NonNull
  public final RelativeLayout hobbiesProfileLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout noDataUpcomingSessionsLayout;

  /**
   * A nested binding, not a view; the subtree found under this id is wrapped by that class's bind,
   * and its children are reached through it.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  /**
   * Holds the app's own CircleImageView widget type, so callers get that class's methods without a
   * cast.
   */
  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final RelativeLayout profileLayout;

  /**
   * Typed as a LinearLayout rather than a ProgressBar, so only LinearLayout and View methods, such
   * as setVisibility, are reachable through this field.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final RecyclerView rvUpcommingSessionsList;

  @NonNull
  public final RecyclerView rvWorkoutArticlesList;

  @NonNull
  public final RelativeLayout spaceLayout;

  @NonNull
  public final ImageButton starImg;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView upcommingSessionHeading;

  @NonNull
  public final RelativeLayout upcommingSessionsLayout;

  /**
   * Both this field and viewWorkouts are typed only as View, so they offer View-level methods
   * alone unless the caller casts.
   */
  @NonNull
  public final View viewClasses;

  @NonNull
  public final View viewWorkouts;

  @NonNull
  public final RelativeLayout workoutsBtnLayout;

  @NonNull
  public final RelativeLayout workoutsDetailLayout;

  @NonNull
  public final TextView workoutsHeading;

  /**
   * Private, so instances come only from bind, which passes views that have already passed its
   * null checks. The argument order must match the field order bind uses in its final call.
   */
  private ActivityInstructorProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aboutUsDesc, @NonNull TextView aboutUsHeading,
      @NonNull RelativeLayout aboutUsProfileLayout, @NonNull TextView btnClasses,
      @NonNull TextView btnWorkouts, @NonNull RelativeLayout classesBtnLayout,
      @NonNull TextView followUsId, @NonNull ImageButton followUsImage,
      @NonNull RelativeLayout followUsProfileLayout, @NonNull TextView followUsUserName,
      @NonNull TextView fullName, @NonNull TextView hobbiesDesc, @NonNull TextView hobbiesHeading,
      @NonNull RelativeLayout hobbiesProfileLayout, @NonNull LinearLayout mainLayout,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout noDataUpcomingSessionsLayout,
      @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull CircleImageView profileImageView, @NonNull RelativeLayout profileLayout,
      @NonNull LinearLayout progressBar, @NonNull TextView readMore,
      @NonNull RecyclerView rvUpcommingSessionsList, @NonNull RecyclerView rvWorkoutArticlesList,
      @NonNull RelativeLayout spaceLayout, @NonNull ImageButton starImg,
      @NonNull RelativeLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView upcommingSessionHeading, @NonNull RelativeLayout upcommingSessionsLayout,
      @NonNull View viewClasses, @NonNull View viewWorkouts,
      @NonNull RelativeLayout workoutsBtnLayout, @NonNull RelativeLayout workoutsDetailLayout,
      @NonNull TextView workoutsHeading) {
    this.rootView = rootView;
    this.aboutUsDesc = aboutUsDesc;
    this.aboutUsHeading = aboutUsHeading;
    this.aboutUsProfileLayout = aboutUsProfileLayout;
    this.btnClasses = btnClasses;
    this.btnWorkouts = btnWorkouts;
    this.classesBtnLayout = classesBtnLayout;
    this.followUsId = followUsId;
    this.followUsImage = followUsImage;
    this.followUsProfileLayout = followUsProfileLayout;
    this.followUsUserName = followUsUserName;
    this.fullName = fullName;
    this.hobbiesDesc = hobbiesDesc;
    this.hobbiesHeading = hobbiesHeading;
    this.hobbiesProfileLayout = hobbiesProfileLayout;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.noDataUpcomingSessionsLayout = noDataUpcomingSessionsLayout;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.profileImageView = profileImageView;
    this.profileLayout = profileLayout;
    this.progressBar = progressBar;
    this.readMore = readMore;
    this.rvUpcommingSessionsList = rvUpcommingSessionsList;
    this.rvWorkoutArticlesList = rvWorkoutArticlesList;
    this.spaceLayout = spaceLayout;
    this.starImg = starImg;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.upcommingSessionHeading = upcommingSessionHeading;
    this.upcommingSessionsLayout = upcommingSessionsLayout;
    this.viewClasses = viewClasses;
    this.viewWorkouts = viewWorkouts;
    this.workoutsBtnLayout = workoutsBtnLayout;
    this.workoutsDetailLayout = workoutsDetailLayout;
    this.workoutsHeading = workoutsHeading;
  }

  /**
   * Returns the same root object that bind cast to RelativeLayout, so callers need no cast of
   * their own.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root receives no container LayoutParams and is left
   * detached.
   */
  @NonNull
  public static ActivityInstructorProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstructorProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so that its LayoutParams are created for the root, and attach is
    // always false. The returned view is therefore the layout root, not the parent, and any
    // attaching happens on the next lines. When attachToParent is true, parent must not be null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_instructor_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstructorProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup can name the missing view.
    int id;
    // Any failed check breaks to the throw after this block; only the final return exits normally.
    // The 35 lookups run in field-name order and stop at the first null. For example, if
    // profileImageView and toolbar were both missing, the message would report only
    // profileImageView's id, because its check runs first.
    missingId: {
      id = R.id.aboutUsDesc;
      TextView aboutUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsDesc == null) {
        break missingId;
      }

      id = R.id.aboutUsHeading;
      TextView aboutUsHeading = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsHeading == null) {
        break missingId;
      }

      id = R.id.aboutUsProfileLayout;
      RelativeLayout aboutUsProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsProfileLayout == null) {
        break missingId;
      }

      id = R.id.btnClasses;
      TextView btnClasses = ViewBindings.findChildViewById(rootView, id);
      if (btnClasses == null) {
        break missingId;
      }

      id = R.id.btnWorkouts;
      TextView btnWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (btnWorkouts == null) {
        break missingId;
      }

      id = R.id.classesBtnLayout;
      RelativeLayout classesBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (classesBtnLayout == null) {
        break missingId;
      }

      id = R.id.followUsId;
      TextView followUsId = ViewBindings.findChildViewById(rootView, id);
      if (followUsId == null) {
        break missingId;
      }

      id = R.id.followUsImage;
      ImageButton followUsImage = ViewBindings.findChildViewById(rootView, id);
      if (followUsImage == null) {
        break missingId;
      }

      id = R.id.followUsProfileLayout;
      RelativeLayout followUsProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (followUsProfileLayout == null) {
        break missingId;
      }

      id = R.id.followUsUserName;
      TextView followUsUserName = ViewBindings.findChildViewById(rootView, id);
      if (followUsUserName == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.hobbiesDesc;
      TextView hobbiesDesc = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesDesc == null) {
        break missingId;
      }

      id = R.id.hobbiesHeading;
      TextView hobbiesHeading = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesHeading == null) {
        break missingId;
      }

      id = R.id.hobbiesProfileLayout;
      RelativeLayout hobbiesProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesProfileLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noDataUpcomingSessionsLayout;
      LinearLayout noDataUpcomingSessionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataUpcomingSessionsLayout == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      // Found as a plain View and then handed to the nested binding's bind, which performs its own
      // lookups within that subtree.
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = R.id.profileImageView;
      // findChildViewById returns a generic type, so each assignment casts to the declared type. A
      // view that exists under the id but has a different class throws ClassCastException here,
      // rather than being reported as missing.
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      RelativeLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a LinearLayout to match the field's type. The same cast rule applies: a view
      // of another class under this id fails the assignment.
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.readMore;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.rvUpcommingSessionsList;
      RecyclerView rvUpcommingSessionsList = ViewBindings.findChildViewById(rootView, id);
      if (rvUpcommingSessionsList == null) {
        break missingId;
      }

      id = R.id.rvWorkoutArticlesList;
      RecyclerView rvWorkoutArticlesList = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkoutArticlesList == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      RelativeLayout spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      id = R.id.starImg;
      ImageButton starImg = ViewBindings.findChildViewById(rootView, id);
      if (starImg == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upcommingSessionHeading;
      TextView upcommingSessionHeading = ViewBindings.findChildViewById(rootView, id);
      if (upcommingSessionHeading == null) {
        break missingId;
      }

      id = R.id.upcommingSessionsLayout;
      RelativeLayout upcommingSessionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcommingSessionsLayout == null) {
        break missingId;
      }

      id = R.id.viewClasses;
      // Plain View lookups like this one and viewWorkouts can never fail the cast, since every
      // found view is a View; only a missing id stops them.
      View viewClasses = ViewBindings.findChildViewById(rootView, id);
      if (viewClasses == null) {
        break missingId;
      }

      id = R.id.viewWorkouts;
      View viewWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (viewWorkouts == null) {
        break missingId;
      }

      id = R.id.workoutsBtnLayout;
      RelativeLayout workoutsBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutsBtnLayout == null) {
        break missingId;
      }

      id = R.id.workoutsDetailLayout;
      RelativeLayout workoutsDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutsDetailLayout == null) {
        break missingId;
      }

      id = R.id.workoutsHeading;
      TextView workoutsHeading = ViewBindings.findChildViewById(rootView, id);
      if (workoutsHeading == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a RelativeLayout. Any other root class
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityInstructorProfileBinding((RelativeLayout) rootView, aboutUsDesc,
          aboutUsHeading, aboutUsProfileLayout, btnClasses, btnWorkouts, classesBtnLayout,
          followUsId, followUsImage, followUsProfileLayout, followUsUserName, fullName, hobbiesDesc,
          hobbiesHeading, hobbiesProfileLayout, mainLayout, nestedScrollView,
          noDataUpcomingSessionsLayout, binding_noInternetNoDataLayout, profileImageView,
          profileLayout, progressBar, readMore, rvUpcommingSessionsList, rvWorkoutArticlesList,
          spaceLayout, starImg, tabLayout, toolbar, upcommingSessionHeading,
          upcommingSessionsLayout, viewClasses, viewWorkouts, workoutsBtnLayout,
          workoutsDetailLayout, workoutsHeading);
    }
    // Reached only through a break, so id still names the first lookup that returned null.
    // getResourceName turns it into a readable package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
