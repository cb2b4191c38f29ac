/*
 * Resolves the views of one help_row so a list can show a question, its answer, an arrow button, a
 * separator line and the container around the question. Construction goes only through bind,
 * reached directly or through inflate. bind either finds all five children under the root or
 * throws, naming the first missing id. Each binding owns its own view references and shares no
 * state.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of help_row, one question of the help screen with its folded answer.
 */
public final class HelpRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final ImageView arrowBtn;

  @NonNull
  public final TextView faqQuestion;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup. The binding
   * offers no widget-specific methods on it.
   */
  @NonNull
  public final View qLine;

  @NonNull
  public final RelativeLayout qlayout;

  private HelpRowBinding(@NonNull LinearLayout rootView, @NonNull TextView answer, @NonNull ImageView arrowBtn, @NonNull TextView faqQuestion, @NonNull View qLine, @NonNull RelativeLayout qlayout) {
    this.rootView = rootView;
    this.answer = answer;
    this.arrowBtn = arrowBtn;
    this.faqQuestion = faqQuestion;
    this.qLine = qLine;
    this.qlayout = qlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.help_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.arrowBtn;
      ImageView arrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (arrowBtn == null) {
        break missingId;
      }

      id = R.id.faqQuestion;
      TextView faqQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestion == null) {
        break missingId;
      }

      id = R.id.qLine;
      View qLine = ViewBindings.findChildViewById(rootView, id);
      if (qLine == null) {
        break missingId;
      }

      id = R.id.qlayout;
      // findChildViewById is generic, so the cast to RelativeLayout happens at this assignment. A
      // view with this id but another class throws ClassCastException here rather than reaching
      // the null check.
      RelativeLayout qlayout = ViewBindings.findChildViewById(rootView, id);
      if (qlayout == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded. Example: a help_row missing only qLine
      // breaks out after three successes with id = R.id.qLine, and qlayout is never searched.
      return new HelpRowBinding((LinearLayout) rootView, answer, arrowBtn, faqQuestion, qLine, qlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
