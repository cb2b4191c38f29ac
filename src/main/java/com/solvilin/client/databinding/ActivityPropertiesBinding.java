/*
 * Holds direct references to the child views of the activity_properties layout, so callers reach
 * them as typed fields instead of repeating id lookups. Control enters through one of the inflate
 * overloads, which build the view tree and pass its root to bind, or through bind alone for a tree
 * that already exists. bind resolves every child by id in a fixed order and throws at the first
 * one it cannot find. Otherwise it hands all the views to the private constructor. Once built, an
 * instance only stores and returns these views and keeps no other state.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

public final class ActivityPropertiesBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts the view it
   * receives to RelativeLayout before it is stored here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is assigned once in the constructor from bind's lookups. Because bind
   * throws when any lookup returns null, none of these fields is null in an instance that exists.
   */
  @NonNull
  public final ImageButton blockBackButton;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final LinearLayout blockNoInternetLayout;

  @NonNull
  public final CircleImageView blockProfileImage;

  @NonNull
  public final FrameLayout blockProfileImgLayout;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnSaveAndContinue;

  @NonNull
  public final Button btnTryagain;

  /**
   * There are two RecyclerView fields, this one and profileRecyclerView, and each is bound to its
   * own id, so code must pick the field that matches the list it means to fill.
   */
  @NonNull
  public final RecyclerView communicationRecyclerView;

  @NonNull
  public final TextView editProfileImg;

  @NonNull
  public final TextView editProfileTextView;

  @NonNull
  public final TextView helloNameText;

  @NonNull
  public final ImageView imageViewNoData;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * noDataImageView is declared as CircleImageView, while imageViewNoData is a plain ImageView. If
   * the layout element behind noDataImageView becomes a different class, bind fails with
   * ClassCastException at its lookup.
   */
  @NonNull
  public final CircleImageView noDataImageView;

  @NonNull
  public final TextView noDataSubTitle;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  @NonNull
  public final LinearLayout noProfileImgLayout;

  @NonNull
  public final AppCompatImageView profileImageEditButton;

  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final TextView profilePictureTextView;

  @NonNull
  public final RecyclerView profileRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final TextView toContinueText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userName;

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already been checked for null. Many parameters share a type (TextView, LinearLayout, Button),
   * so the compiler cannot catch two of them passed in swapped order. The call in bind must keep
   * exactly the order of this parameter list.
   */
  private ActivityPropertiesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton blockBackButton, @NonNull ImageView blockImageLoader,
      @NonNull LinearLayout blockNoInternetLayout, @NonNull CircleImageView blockProfileImage,
      @NonNull FrameLayout blockProfileImgLayout, @NonNull Button btnCancel,
      @NonNull LinearLayout btnLayout, @NonNull Button btnSaveAndContinue,
      @NonNull Button btnTryagain, @NonNull RecyclerView communicationRecyclerView,
      @NonNull TextView editProfileImg, @NonNull TextView editProfileTextView,
      @NonNull TextView helloNameText, @NonNull ImageView imageViewNoData, @NonNull TextView logOut,
      @NonNull NestedScrollView nestedScrollView, @NonNull CircleImageView noDataImageView,
      @NonNull TextView noDataSubTitle, @NonNull TextView noDataTextView,
      @NonNull TextView noInternetDescription, @NonNull LinearLayout noInternetLayout,
      @NonNull ImageView noInternetLogo, @NonNull TextView noInternetTitle,
      @NonNull LinearLayout noProfileImgLayout,
      @NonNull AppCompatImageView profileImageEditButton,
      @NonNull CircleImageView profileImageView, @NonNull TextView profilePictureTextView,
      @NonNull RecyclerView profileRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout recordNotFoundLayout, @NonNull TextView toContinueText,
      @NonNull Toolbar toolbar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.blockBackButton = blockBackButton;
    this.blockImageLoader = blockImageLoader;
    this.blockNoInternetLayout = blockNoInternetLayout;
    this.blockProfileImage = blockProfileImage;
    this.blockProfileImgLayout = blockProfileImgLayout;
    this.btnCancel = btnCancel;
    this.btnLayout = btnLayout;
    this.btnSaveAndContinue = btnSaveAndContinue;
    this.btnTryagain = btnTryagain;
    this.communicationRecyclerView = communicationRecyclerView;
    this.editProfileImg = editProfileImg;
    this.editProfileTextView = editProfileTextView;
    this.helloNameText = helloNameText;
    this.imageViewNoData = imageViewNoData;
    this.logOut = logOut;
    this.nestedScrollView = nestedScrollView;
    this.noDataImageView = noDataImageView;
    this.noDataSubTitle = noDataSubTitle;
    this.noDataTextView = noDataTextView;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.noProfileImgLayout = noProfileImgLayout;
    this.profileImageEditButton = profileImageEditButton;
    this.profileImageView = profileImageView;
    this.profilePictureTextView = profilePictureTextView;
    this.profileRecyclerView = profileRecyclerView;
    this.progressBar = progressBar;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.toContinueText = toContinueText;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers needing
   * layout-specific methods can use the root without a cast; the result is the same object bind
   * received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
   * against any container, and the caller is responsible for placing getRoot() into a hierarchy.
   */
  @NonNull
  public static ActivityPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout parameters for the root that fit that
   * container type, and attachToParent decides whether the root is then added to it. Precondition:
   * parent must be non-null whenever attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that LayoutInflater returns the layout's own root view. With true it
    // would return parent instead, and bind would then search and cast the wrong view. Attaching
    // is done as a separate step below.
    View root = inflater.inflate(R.layout.activity_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child of rootView in the order the fields are declared.
   * ViewBindings.findChildViewById searches below rootView, and each result is assigned to a typed
   * local, so a view whose class does not match throws ClassCastException at that step. Any null
   * result jumps out of the labelled block, and a full set of results builds the binding.
   */
  @NonNull
  public static ActivityPropertiesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block know which view was
      // missing. Example: if blockBackButton is found but blockImageLoader is not, id holds
      // R.id.blockImageLoader at the break, none of the later lookups run, and the exception names
      // that entry.
      id = R.id.blockBackButton;
      ImageButton blockBackButton = ViewBindings.findChildViewById(rootView, id);
      if (blockBackButton == null) {
        break missingId;
      }

      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.blockNoInternetLayout;
      LinearLayout blockNoInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockNoInternetLayout == null) {
        break missingId;
      }

      id = R.id.blockProfileImage;
      CircleImageView blockProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (blockProfileImage == null) {
        break missingId;
      }

      id = R.id.blockProfileImgLayout;
      FrameLayout blockProfileImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockProfileImgLayout == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnSaveAndContinue;
      Button btnSaveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAndContinue == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.communicationRecyclerView;
      RecyclerView communicationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (communicationRecyclerView == null) {
        break missingId;
      }

      id = R.id.editProfileImg;
      TextView editProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (editProfileImg == null) {
        break missingId;
      }

      id = R.id.editProfileTextView;
      TextView editProfileTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileTextView == null) {
        break missingId;
      }

      id = R.id.helloNameText;
      TextView helloNameText = ViewBindings.findChildViewById(rootView, id);
      if (helloNameText == null) {
        break missingId;
      }

      id = R.id.imageViewNoData;
      ImageView imageViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoData == null) {
        break missingId;
      }

      id = R.id.logOut;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noDataImageView;
      CircleImageView noDataImageView = ViewBindings.findChildViewById(rootView, id);
      if (noDataImageView == null) {
        break missingId;
      }

      id = R.id.noDataSubTitle;
      TextView noDataSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDataSubTitle == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.noProfileImgLayout;
      LinearLayout noProfileImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (noProfileImgLayout == null) {
        break missingId;
      }

      id = R.id.profileImageEditButton;
      AppCompatImageView profileImageEditButton = ViewBindings.findChildViewById(rootView, id);
      if (profileImageEditButton == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profilePictureTextView;
      TextView profilePictureTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureTextView == null) {
        break missingId;
      }

      id = R.id.profileRecyclerView;
      RecyclerView profileRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profileRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.toContinueText;
      TextView toContinueText = ViewBindings.findChildViewById(rootView, id);
      if (toContinueText == null) {
        break missingId;
      }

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

      // Reached only when every lookup above returned non-null. The cast assumes the top-level
      // element is a RelativeLayout and throws ClassCastException for any other view passed to
      // bind.
      return new ActivityPropertiesBinding((RelativeLayout) rootView, blockBackButton,
          blockImageLoader, blockNoInternetLayout, blockProfileImage, blockProfileImgLayout,
          btnCancel, btnLayout, btnSaveAndContinue, btnTryagain, communicationRecyclerView,
          editProfileImg, editProfileTextView, helloNameText, imageViewNoData, logOut,
          nestedScrollView, noDataImageView, noDataSubTitle, noDataTextView, noInternetDescription,
          noInternetLayout, noInternetLogo, noInternetTitle, noProfileImgLayout,
          profileImageEditButton, profileImageView, profilePictureTextView, profileRecyclerView,
          progressBar, recordNotFoundLayout, toContinueText, toolbar, userName);
    }
    // Runs only after a break, so id is the first missing view's id. getResourceName turns it into
    // the "package:type/entry" form, so the message shows a readable name rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, keeping the @NonNull return.
    // Callers that bind partial or unrelated trees must expect it. Only the first missing view is
    // reported, even if later ones are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
