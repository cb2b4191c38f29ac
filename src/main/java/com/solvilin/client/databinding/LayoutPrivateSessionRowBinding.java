/*
 * Binds layout_private_session_row to typed fields. inflate builds the tree from the resource,
 * attaches it to parent only on request, and passes the root to bind. bind searches the root's
 * descendants for mainLayout, checkboxBtn, sessionName, descriptionLabel and viewDescription in
 * that order, stopping at the first id not found. That id's resource name goes into a
 * NullPointerException; otherwise the five views and the cast root go to the private constructor.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * View binding for the layout_private_session_row layout: one private session type, its name, length and price, a check box and a link to its description.
 */
public final class LayoutPrivateSessionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * The view under checkboxBtn must be a SmoothCheckBox, because the lookup's result is cast on
   * assignment.
   */
  @NonNull
  public final SmoothCheckBox checkboxBtn;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView viewDescription;

  private LayoutPrivateSessionRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout mainLayout, @NonNull SmoothCheckBox checkboxBtn, @NonNull TextView sessionName, @NonNull TextView descriptionLabel, @NonNull TextView viewDescription) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.checkboxBtn = checkboxBtn;
    this.sessionName = sessionName;
    this.descriptionLabel = descriptionLabel;
    this.viewDescription = viewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivateSessionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation only. The root is attached afterwards through
   * addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutPrivateSessionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_private_session_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivateSessionRowBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw below can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.checkboxBtn;
      SmoothCheckBox checkboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBtn == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      // If descriptionLabel and viewDescription are both absent, this check fails first and the
      // message names descriptionLabel.
      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.viewDescription;
      TextView viewDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewDescription == null) {
        break missingId;
      }

      return new LayoutPrivateSessionRowBinding((LinearLayout) rootView, mainLayout, checkboxBtn, sessionName, descriptionLabel, viewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
