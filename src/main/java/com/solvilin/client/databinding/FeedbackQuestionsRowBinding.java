/*
 * Binds one question row of a rating form: a LinearLayout root holding a nested LinearLayout, a
 * title, a RatingBar and a Material text field with its edit box. bind is the single point where
 * children are resolved, and both inflate overloads feed it. Lookups run in a fixed order and stop
 * at the first missing id, which is then named in a NullPointerException. The binding only stores
 * references; reading the rating or the typed text is up to the caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.solvilin.client.R;

/**
 * Holds the views of feedback_questions_row: one question of the rating form.
 */
public final class FeedbackQuestionsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout separate from rootView. bind searches only below the root, so the root itself
   * can never satisfy this lookup.
   */
  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final TextView starQuestionTitle;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputEditText textInputEditText;

  /**
   * Private; bind supplies all five views only after each has passed its null check.
   */
  private FeedbackQuestionsRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout starLayout, @NonNull TextView starQuestionTitle, @NonNull RatingBar ratingBar, @NonNull TextInputLayout textInputLayout, @NonNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.starLayout = starLayout;
    this.starQuestionTitle = starQuestionTitle;
    this.ratingBar = ratingBar;
    this.textInputLayout = textInputLayout;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackQuestionsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackQuestionsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.feedback_questions_row, parent, false);
    if (attachToParent) {
      // The inflater returns the parent when it attaches, so attaching happens here to keep root
      // as the row that bind expects.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackQuestionsRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // An early exit from this block means a lookup returned null. Falling through to the end only
    // happens through the return inside, so the error path always sees the id of the missing
    // child.
    missingId: {
      id = R.id.starLayout;
      LinearLayout starLayout = ViewBindings.findChildViewById(rootView, id);
      if (starLayout == null) {
        break missingId;
      }

      id = R.id.starQuestionTitle;
      TextView starQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (starQuestionTitle == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // If textInputLayout and textInputEditText are both absent, only textInputLayout, the fourth
      // lookup, is reported. The fifth is never searched.
      return new FeedbackQuestionsRowBinding((LinearLayout) rootView, starLayout, starQuestionTitle, ratingBar, textInputLayout, textInputEditText);
    }
    // getResourceName gives the full package-qualified name, so the message identifies the view
    // even when several layouts reuse the same short id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
