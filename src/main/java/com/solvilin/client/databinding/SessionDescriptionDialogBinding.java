/*
 * Gives typed access to the views of the session_description_dialog layout: crossImage,
 * sessionName, and the description with its descriptionLabel. inflate creates the tree and hands
 * it to bind, which checks all four ids below the root. bind then either builds the holder or
 * throws, naming the first missing one. The fields are final, so each holder stays bound to the
 * one tree it was given.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * View binding for the session_description_dialog layout: a session type's name, length and price and its description, closed by a cross.
 */
public final class SessionDescriptionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView crossImage;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView description;

  /**
   * Private, so instances are built only by bind after every view was found.
   */
  private SessionDescriptionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView crossImage, @NonNull TextView sessionName, @NonNull TextView descriptionLabel, @NonNull TextView description) {
    this.rootView = rootView;
    this.crossImage = crossImage;
    this.sessionName = sessionName;
    this.descriptionLabel = descriptionLabel;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets parent supply the root's layout
    // params. Attaching is a separate step below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.session_description_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionDescriptionDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // crossImage is looked up first, so a layout lacking it reports that id before the text
      // views are checked.
      id = R.id.crossImage;
      ImageView crossImage = ViewBindings.findChildViewById(rootView, id);
      if (crossImage == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast comes after all lookups. A root that is not a LinearLayout but contains all four
      // views throws ClassCastException here.
      return new SessionDescriptionDialogBinding((LinearLayout) rootView, crossImage, sessionName, descriptionLabel, description);
    }
    // Example: if only description is missing, id is left as R.id.description and the message ends
    // with a name of the form package:id/description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
