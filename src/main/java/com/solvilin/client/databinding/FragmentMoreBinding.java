/*
 * Binds the views of the fragment_more layout to typed, non-null fields so callers can reach each
 * widget without repeated lookups. Callers either inflate the layout through one of the inflate
 * methods, which both end in bind, or pass an already inflated root to bind directly. bind
 * searches the root's children for every required id in a fixed order and constructs an instance
 * only once all of them are found. The first miss ends the search and raises an exception naming
 * that id. An instance holds no state beyond these final view references and the RelativeLayout
 * root returned by getRoot.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * Instances come only from bind, because the constructor is private, so every field of a created
 * binding refers to a view found under the same root.
 */
public final class FragmentMoreBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as RelativeLayout because bind casts the passed view to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aboutUsImage;

  @NonNull
  public final RelativeLayout aboutUsLayout;

  @NonNull
  public final ImageView billingInformationImage;

  @NonNull
  public final RelativeLayout billingInformationLayout;

  @NonNull
  public final ImageView bookBuddyImage;

  @NonNull
  public final RelativeLayout bookBuddyLayout;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final TextView more;

  /**
   * Declared as ImageButton rather than ImageView, so the layout must hold an ImageButton or a
   * subclass under this id, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageButton myPackagesImage;

  @NonNull
  public final RelativeLayout myPackagesLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout noProfileImageLayout;

  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final RecyclerView recyclerMoreBanners;

  @NonNull
  public final RecyclerView recyclerViewGrid;

  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final RelativeLayout settingsLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userName;

  /**
   * Typed as plain View, so any widget class under this id is accepted; callers needing a specific
   * type must cast it themselves.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView viewMoreArrow;

  @NonNull
  public final TextView viewProfile;

  @NonNull
  public final RelativeLayout viewProfileLayout;

  /**
   * Only stores the references and does no lookups or checks, relying on bind to have found each
   * view first.
   */
  private FragmentMoreBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aboutUsImage,
      @NonNull RelativeLayout aboutUsLayout, @NonNull ImageView billingInformationImage,
      @NonNull RelativeLayout billingInformationLayout, @NonNull ImageView bookBuddyImage,
      @NonNull RelativeLayout bookBuddyLayout, @NonNull TextView email, @NonNull TextView fullName,
      @NonNull ImageView helpImage, @NonNull RelativeLayout helpLayout, @NonNull TextView more,
      @NonNull ImageButton myPackagesImage, @NonNull RelativeLayout myPackagesLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout noProfileImageLayout,
      @NonNull CircleImageView profileImageView, @NonNull LinearLayout profileLayout,
      @NonNull RecyclerView recyclerMoreBanners, @NonNull RecyclerView recyclerViewGrid,
      @NonNull ImageView settingsImage, @NonNull RelativeLayout settingsLayout,
      @NonNull Toolbar toolbar, @NonNull TextView userName, @NonNull View view,
      @NonNull ImageView viewMoreArrow, @NonNull TextView viewProfile,
      @NonNull RelativeLayout viewProfileLayout) {
    this.rootView = rootView;
    this.aboutUsImage = aboutUsImage;
    this.aboutUsLayout = aboutUsLayout;
    this.billingInformationImage = billingInformationImage;
    this.billingInformationLayout = billingInformationLayout;
    this.bookBuddyImage = bookBuddyImage;
    this.bookBuddyLayout = bookBuddyLayout;
    this.email = email;
    this.fullName = fullName;
    this.helpImage = helpImage;
    this.helpLayout = helpLayout;
    this.more = more;
    this.myPackagesImage = myPackagesImage;
    this.myPackagesLayout = myPackagesLayout;
    this.nestedScrollView = nestedScrollView;
    this.noProfileImageLayout = noProfileImageLayout;
    this.profileImageView = profileImageView;
    this.profileLayout = profileLayout;
    this.recyclerMoreBanners = recyclerMoreBanners;
    this.recyclerViewGrid = recyclerViewGrid;
    this.settingsImage = settingsImage;
    this.settingsLayout = settingsLayout;
    this.toolbar = toolbar;
    this.userName = userName;
    this.view = view;
    this.viewMoreArrow = viewMoreArrow;
    this.viewProfile = viewProfile;
    this.viewProfileLayout = viewProfileLayout;
  }

  /**
   * Returns the same RelativeLayout given to the constructor, narrowing the ViewBinding return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout parameters for the root, and nothing
   * is attached.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so the returned view is the inflated root itself rather
    // than the parent; a given parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // Attaching is done here by hand instead; parent must be non-null whenever attachToParent is
    // true, because it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child of rootView in alphabetical order of the field names and builds
   * the binding only when all are present. A missing id ends in a NullPointerException, while a
   * view of the wrong class under an id ends in a ClassCastException.
   */
  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it with id
    // still set to the failing resource; the block can only be left by a break or by the return at
    // its end.
    missingId: {
      id = R.id.aboutUsImage;
      // findChildViewById searches only the children of rootView and their descendants, so an id
      // on the root itself never matches, and a root that is not a ViewGroup yields null here.
      ImageView aboutUsImage = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsImage == null) {
        break missingId;
      }

      id = R.id.aboutUsLayout;
      RelativeLayout aboutUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsLayout == null) {
        break missingId;
      }

      id = R.id.billingInformationImage;
      ImageView billingInformationImage = ViewBindings.findChildViewById(rootView, id);
      if (billingInformationImage == null) {
        break missingId;
      }

      id = R.id.billingInformationLayout;
      RelativeLayout billingInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingInformationLayout == null) {
        break missingId;
      }

      id = R.id.bookBuddyImage;
      ImageView bookBuddyImage = ViewBindings.findChildViewById(rootView, id);
      if (bookBuddyImage == null) {
        break missingId;
      }

      id = R.id.bookBuddyLayout;
      RelativeLayout bookBuddyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookBuddyLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.helpImage;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      RelativeLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.myPackagesImage;
      ImageButton myPackagesImage = ViewBindings.findChildViewById(rootView, id);
      if (myPackagesImage == null) {
        break missingId;
      }

      id = R.id.myPackagesLayout;
      RelativeLayout myPackagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPackagesLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noProfileImageLayout;
      LinearLayout noProfileImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (noProfileImageLayout == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.recyclerMoreBanners;
      RecyclerView recyclerMoreBanners = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMoreBanners == null) {
        break missingId;
      }

      id = R.id.recyclerViewGrid;
      RecyclerView recyclerViewGrid = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGrid == null) {
        break missingId;
      }

      id = R.id.settingsImage;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      RelativeLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      // Example: if both toolbar and userName are missing, the break here leaves id at
      // R.id.toolbar and userName is never looked up, so only toolbar is named in the exception.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewMoreArrow;
      ImageView viewMoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreArrow == null) {
        break missingId;
      }

      id = R.id.viewProfile;
      TextView viewProfile = ViewBindings.findChildViewById(rootView, id);
      if (viewProfile == null) {
        break missingId;
      }

      id = R.id.viewProfileLayout;
      RelativeLayout viewProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileLayout == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if rootView is not a RelativeLayout, even after
      // every child was found.
      return new FragmentMoreBinding((RelativeLayout) rootView, aboutUsImage, aboutUsLayout,
          billingInformationImage, billingInformationLayout, bookBuddyImage, bookBuddyLayout, email,
          fullName, helpImage, helpLayout, more, myPackagesImage, myPackagesLayout, nestedScrollView,
          noProfileImageLayout, profileImageView, profileLayout, recyclerMoreBanners,
          recyclerViewGrid, settingsImage, settingsLayout, toolbar, userName, view, viewMoreArrow,
          viewProfile, viewProfileLayout);
    }
    // Converts the numeric id of the first missing view into its resource name, of the form
    // package:id/entry, so the message reads like Missing required view with ID:
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that lacks a required view as an unchecked NullPointerException, so callers
    // are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
