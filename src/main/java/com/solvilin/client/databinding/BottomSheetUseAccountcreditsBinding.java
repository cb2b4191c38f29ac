/*
 * Binds the bottom_sheet_use_accountcredits layout to a title text, a SeekBar, an EditText, an
 * apply button and a cancel text. inflate builds the tree unattached, optionally adds it to the
 * parent, and hands the layout root to bind. bind finds each id in order and either constructs the
 * binding or throws for the first absent view. It installs no listeners, so nothing links the
 * SeekBar and the EditText; callers must wire any link themselves.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of bottom_sheet_use_accountcredits, the sheet where the member applies account credits.
 */
public final class BottomSheetUseAccountcreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountCreditTitle;

  /**
   * A plain SeekBar whose range and progress are left as the layout defines them; bind changes
   * neither.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final EditText etAccountCredit;

  @NonNull
  public final Button btnApplyAccountCredit;

  @NonNull
  public final TextView cancelAccountCredit;

  private BottomSheetUseAccountcreditsBinding(@NonNull LinearLayout rootView, @NonNull TextView accountCreditTitle, @NonNull SeekBar seekBar, @NonNull EditText etAccountCredit, @NonNull Button btnApplyAccountCredit, @NonNull TextView cancelAccountCredit) {
    this.rootView = rootView;
    this.accountCreditTitle = accountCreditTitle;
    this.seekBar = seekBar;
    this.etAccountCredit = etAccountCredit;
    this.btnApplyAccountCredit = btnApplyAccountCredit;
    this.cancelAccountCredit = cancelAccountCredit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetUseAccountcreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so layout_ attributes on the root are not resolved until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetUseAccountcreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_use_accountcredits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetUseAccountcreditsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the error lines, carrying the id of the lookup that just
    // failed.
    missingId: {
      id = R.id.accountCreditTitle;
      TextView accountCreditTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditTitle == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.etAccountCredit;
      EditText etAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (etAccountCredit == null) {
        break missingId;
      }

      id = R.id.btnApplyAccountCredit;
      Button btnApplyAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAccountCredit == null) {
        break missingId;
      }

      id = R.id.cancelAccountCredit;
      TextView cancelAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountCredit == null) {
        break missingId;
      }

      // The constructor order must be followed exactly. The two TextViews, accountCreditTitle and
      // cancelAccountCredit, would swap silently if their positions were exchanged.
      return new BottomSheetUseAccountcreditsBinding((LinearLayout) rootView, accountCreditTitle, seekBar, etAccountCredit, btnApplyAccountCredit, cancelAccountCredit);
    }
    // Only the first missing view in lookup order is reported. A layout missing both seekBar and
    // cancelAccountCredit produces a message naming seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
