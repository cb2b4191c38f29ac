/*
 * Wraps one inflated fragment_gift_card_detail view tree and exposes forty-six of its views as
 * final fields, grouped by the form sections their names point to. Callers reach it through
 * inflate, which inflates the layout and can add it to a parent, or through bind on a root they
 * already hold; both paths end in bind. bind resolves every id once, in the order the fields are
 * declared. It returns a binding only when all ids were found and otherwise throws, naming the
 * first gap. After construction nothing changes: the object only holds references whose targets
 * stay fixed.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import com.solvilin.client.R;

/**
 * Holds the views of fragment_gift_card_detail, the gift card form: value and price, sender, and the recipient, delivery date and message blocks that open and close.
 */
public final class FragmentGiftCardDetailBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout, and the root's type is checked only by
   * the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView mBtnFitatStop;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout expendBoxLayout;

  /**
   * Value and amount each come as a TextInputLayout plus an EditText under separate ids, so each
   * needs two fields. Text is read from the EditText field, while the Material hint and error
   * state belong to the TextInputLayout.
   */
  @NonNull
  public final TextInputLayout valueTextInputLayout;

  @NonNull
  public final EditText valueTextInputEditText;

  @NonNull
  public final TextInputLayout amountTextInputLayout;

  @NonNull
  public final EditText amountTextInputEditText;

  /**
   * Unlike value and amount, the sender fields have no TextInputLayout field here. The sender
   * email instead pairs with its own underline View and error TextView, declared just below.
   */
  @NonNull
  public final EditText senderNameTextInputEditText;

  @NonNull
  public final EditText senderEmailTextInputEditText;

  @NonNull
  public final View senderEmailLine;

  /**
   * A standalone TextView, so showing a sender email error means updating this view directly
   * rather than a TextInputLayout error.
   */
  @NonNull
  public final TextView senderEmailErrorTextview;

  /**
   * The recipient section starts a shape that the delivery date and personal message sections
   * repeat. Each has a RelativeLayout named Contract, an OptionalText TextView and an Arrow
   * ImageView, then an Expend container with its inner layout, then a TextInputLayout, an
   * EditText, an underline View and an error TextView.
   */
  @NonNull
  public final RelativeLayout addRecipientInfoContract;

  @NonNull
  public final TextView addRecipientOptionalText;

  @NonNull
  public final ImageView addRecipientArrow;

  /**
   * Here the Expend container is a LinearLayout, while the other two sections use a FrameLayout in
   * the same slot. Code that handles the three alike has to go through a common supertype such as
   * ViewGroup.
   */
  @NonNull
  public final LinearLayout addRecipientInfoExpend;

  @NonNull
  public final LinearLayout addRecipientInfoExpendLayout;

  @NonNull
  public final TextInputLayout addRecipientInfoExpendRecipientNameTextInputLayout;

  @NonNull
  public final EditText addRecipientInfoExpendRecipientNameEditText;

  @NonNull
  public final View addRecipientNameLine;

  /**
   * Both recipient inputs carry their own underline View and error TextView. These are bound as
   * fields independent of the TextInputLayout beside them.
   */
  @NonNull
  public final TextView addRecipientNameErrorTextview;

  @NonNull
  public final TextInputLayout addRecipientInfoExpendRecipientEmailTextInputLayout;

  @NonNull
  public final EditText addRecipientInfoExpendRecipientEmailEditText;

  @NonNull
  public final View addRecipientEmailLine;

  @NonNull
  public final TextView addRecipientEmailErrorTextview;

  @NonNull
  public final RelativeLayout scheduleEmailDeliveryDateContract;

  @NonNull
  public final TextView scheduleEmailDeliveryDateOptionalText;

  @NonNull
  public final ImageView scheduleEmailDeliveryDateArrow;

  /**
   * FrameLayout here, not LinearLayout as in the recipient section.
   */
  @NonNull
  public final FrameLayout scheduleEmailDeliveryDateExpend;

  @NonNull
  public final LinearLayout scheduleEmailDeliveryDateExpendLayout;

  @NonNull
  public final TextInputLayout scheduleEmailDeliveryDateExpendTextInputLayout;

  @NonNull
  public final EditText scheduleEmailDeliveryDateExpendEditText;

  /**
   * Spelled Expand while its neighbours use Expend. Field names match the R.id names used in bind
   * exactly, so renaming the id means renaming both the field and the lookup.
   */
  @NonNull
  public final View scheduleEmailDeliveryDateExpandLine;

  @NonNull
  public final TextView scheduleEmailDeliveryDateExpendErrorTextview;

  @NonNull
  public final RelativeLayout personalMessageContract;

  @NonNull
  public final TextView personalMessageOptionalText;

  @NonNull
  public final ImageView personalMessageArrow;

  /**
   * The personal message section spells its container Expand throughout, unlike the Expend of the
   * other two sections.
   */
  @NonNull
  public final FrameLayout personalMessageExpand;

  @NonNull
  public final LinearLayout personalMessageExpandLayout;

  @NonNull
  public final TextInputLayout personalMessageExpandTextInputLayout;

  @NonNull
  public final EditText personalMessageExpandEditText;

  @NonNull
  public final View personalMessageLine;

  @NonNull
  public final TextView personalMessageExpandErrorTextview;

  /**
   * Only the personal message section has a count TextView, and nothing in this class writes to
   * it.
   */
  @NonNull
  public final TextView personalMessageCount;

  @NonNull
  public final Button mBtnSave;

  @NonNull
  public final Button btContinueButton;

  /**
   * Private, so every instance comes from bind. The views are stored without checks, because bind
   * has already rejected nulls, and that is what makes the NonNull annotations true.
   */
  private FragmentGiftCardDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton, @NonNull TextView mBtnFitatStop, @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout expendBoxLayout, @NonNull TextInputLayout valueTextInputLayout, @NonNull EditText valueTextInputEditText, @NonNull TextInputLayout amountTextInputLayout, @NonNull EditText amountTextInputEditText, @NonNull EditText senderNameTextInputEditText, @NonNull EditText senderEmailTextInputEditText, @NonNull View senderEmailLine, @NonNull TextView senderEmailErrorTextview, @NonNull RelativeLayout addRecipientInfoContract, @NonNull TextView addRecipientOptionalText, @NonNull ImageView addRecipientArrow, @NonNull LinearLayout addRecipientInfoExpend, @NonNull LinearLayout addRecipientInfoExpendLayout, @NonNull TextInputLayout addRecipientInfoExpendRecipientNameTextInputLayout, @NonNull EditText addRecipientInfoExpendRecipientNameEditText, @NonNull View addRecipientNameLine, @NonNull TextView addRecipientNameErrorTextview, @NonNull TextInputLayout addRecipientInfoExpendRecipientEmailTextInputLayout, @NonNull EditText addRecipientInfoExpendRecipientEmailEditText, @NonNull View addRecipientEmailLine, @NonNull TextView addRecipientEmailErrorTextview, @NonNull RelativeLayout scheduleEmailDeliveryDateContract, @NonNull TextView scheduleEmailDeliveryDateOptionalText, @NonNull ImageView scheduleEmailDeliveryDateArrow, @NonNull FrameLayout scheduleEmailDeliveryDateExpend, @NonNull LinearLayout scheduleEmailDeliveryDateExpendLayout, @NonNull TextInputLayout scheduleEmailDeliveryDateExpendTextInputLayout, @NonNull EditText scheduleEmailDeliveryDateExpendEditText, @NonNull View scheduleEmailDeliveryDateExpandLine, @NonNull TextView scheduleEmailDeliveryDateExpendErrorTextview, @NonNull RelativeLayout personalMessageContract, @NonNull TextView personalMessageOptionalText, @NonNull ImageView personalMessageArrow, @NonNull FrameLayout personalMessageExpand, @NonNull LinearLayout personalMessageExpandLayout, @NonNull TextInputLayout personalMessageExpandTextInputLayout, @NonNull EditText personalMessageExpandEditText, @NonNull View personalMessageLine, @NonNull TextView personalMessageExpandErrorTextview, @NonNull TextView personalMessageCount, @NonNull Button mBtnSave, @NonNull Button btContinueButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mBtnFitatStop = mBtnFitatStop;
    this.nestedScrollView = nestedScrollView;
    this.expendBoxLayout = expendBoxLayout;
    this.valueTextInputLayout = valueTextInputLayout;
    this.valueTextInputEditText = valueTextInputEditText;
    this.amountTextInputLayout = amountTextInputLayout;
    this.amountTextInputEditText = amountTextInputEditText;
    this.senderNameTextInputEditText = senderNameTextInputEditText;
    this.senderEmailTextInputEditText = senderEmailTextInputEditText;
    this.senderEmailLine = senderEmailLine;
    this.senderEmailErrorTextview = senderEmailErrorTextview;
    this.addRecipientInfoContract = addRecipientInfoContract;
    this.addRecipientOptionalText = addRecipientOptionalText;
    this.addRecipientArrow = addRecipientArrow;
    this.addRecipientInfoExpend = addRecipientInfoExpend;
    this.addRecipientInfoExpendLayout = addRecipientInfoExpendLayout;
    this.addRecipientInfoExpendRecipientNameTextInputLayout = addRecipientInfoExpendRecipientNameTextInputLayout;
    this.addRecipientInfoExpendRecipientNameEditText = addRecipientInfoExpendRecipientNameEditText;
    this.addRecipientNameLine = addRecipientNameLine;
    this.addRecipientNameErrorTextview = addRecipientNameErrorTextview;
    this.addRecipientInfoExpendRecipientEmailTextInputLayout = addRecipientInfoExpendRecipientEmailTextInputLayout;
    this.addRecipientInfoExpendRecipientEmailEditText = addRecipientInfoExpendRecipientEmailEditText;
    this.addRecipientEmailLine = addRecipientEmailLine;
    this.addRecipientEmailErrorTextview = addRecipientEmailErrorTextview;
    this.scheduleEmailDeliveryDateContract = scheduleEmailDeliveryDateContract;
    this.scheduleEmailDeliveryDateOptionalText = scheduleEmailDeliveryDateOptionalText;
    this.scheduleEmailDeliveryDateArrow = scheduleEmailDeliveryDateArrow;
    this.scheduleEmailDeliveryDateExpend = scheduleEmailDeliveryDateExpend;
    this.scheduleEmailDeliveryDateExpendLayout = scheduleEmailDeliveryDateExpendLayout;
    this.scheduleEmailDeliveryDateExpendTextInputLayout = scheduleEmailDeliveryDateExpendTextInputLayout;
    this.scheduleEmailDeliveryDateExpendEditText = scheduleEmailDeliveryDateExpendEditText;
    this.scheduleEmailDeliveryDateExpandLine = scheduleEmailDeliveryDateExpandLine;
    this.scheduleEmailDeliveryDateExpendErrorTextview = scheduleEmailDeliveryDateExpendErrorTextview;
    this.personalMessageContract = personalMessageContract;
    this.personalMessageOptionalText = personalMessageOptionalText;
    this.personalMessageArrow = personalMessageArrow;
    this.personalMessageExpand = personalMessageExpand;
    this.personalMessageExpandLayout = personalMessageExpandLayout;
    this.personalMessageExpandTextInputLayout = personalMessageExpandTextInputLayout;
    this.personalMessageExpandEditText = personalMessageExpandEditText;
    this.personalMessageLine = personalMessageLine;
    this.personalMessageExpandErrorTextview = personalMessageExpandErrorTextview;
    this.personalMessageCount = personalMessageCount;
    this.mBtnSave = mBtnSave;
    this.btContinueButton = btContinueButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout bind was given, narrowed from the View that ViewBinding
    // declares, so callers can use RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentGiftCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root then has no layout params
    // from a parent until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gift_card_detail, parent, false);
    // Attaching happens before bind, so if bind then throws, the root has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind's checks run on the freshly inflated tree, so a layout lacking any of the ids fails
    // here rather than later on a null field.
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCardDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block works like a goto: any break skips the return and jumps to the error
    // code, and the block can only end normally through that return.
    missingId: {
      // With forty-six lookups in a row, their order decides which id the error names when several
      // are absent.
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.mBtnFitatStop;
      TextView mBtnFitatStop = ViewBindings.findChildViewById(rootView, id);
      if (mBtnFitatStop == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.expendBoxLayout;
      LinearLayout expendBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (expendBoxLayout == null) {
        break missingId;
      }

      // Each input is looked up as both its TextInputLayout and its EditText under two separate
      // ids, and a missing one of either fails the bind.
      id = R.id.valueTextInputLayout;
      TextInputLayout valueTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueTextInputLayout == null) {
        break missingId;
      }

      id = R.id.valueTextInputEditText;
      EditText valueTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (valueTextInputEditText == null) {
        break missingId;
      }

      id = R.id.amountTextInputLayout;
      TextInputLayout amountTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountTextInputLayout == null) {
        break missingId;
      }

      id = R.id.amountTextInputEditText;
      EditText amountTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountTextInputEditText == null) {
        break missingId;
      }

      // From here the sender fields need only their EditText ids; no TextInputLayout id is
      // required for them.
      id = R.id.senderNameTextInputEditText;
      EditText senderNameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (senderNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.senderEmailTextInputEditText;
      EditText senderEmailTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (senderEmailTextInputEditText == null) {
        break missingId;
      }

      id = R.id.senderEmailLine;
      View senderEmailLine = ViewBindings.findChildViewById(rootView, id);
      if (senderEmailLine == null) {
        break missingId;
      }

      id = R.id.senderEmailErrorTextview;
      TextView senderEmailErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (senderEmailErrorTextview == null) {
        break missingId;
      }

      // Recipient section: nine ids in the shape that the delivery date section repeats and the
      // personal message section extends.
      id = R.id.addRecipientInfoContract;
      RelativeLayout addRecipientInfoContract = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoContract == null) {
        break missingId;
      }

      id = R.id.addRecipientOptionalText;
      TextView addRecipientOptionalText = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientOptionalText == null) {
        break missingId;
      }

      id = R.id.addRecipientArrow;
      ImageView addRecipientArrow = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientArrow == null) {
        break missingId;
      }

      id = R.id.addRecipientInfoExpend;
      LinearLayout addRecipientInfoExpend = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoExpend == null) {
        break missingId;
      }

      id = R.id.addRecipientInfoExpendLayout;
      LinearLayout addRecipientInfoExpendLayout = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoExpendLayout == null) {
        break missingId;
      }

      id = R.id.addRecipientInfoExpendRecipientNameTextInputLayout;
      TextInputLayout addRecipientInfoExpendRecipientNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoExpendRecipientNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.addRecipientInfoExpendRecipientNameEditText;
      EditText addRecipientInfoExpendRecipientNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoExpendRecipientNameEditText == null) {
        break missingId;
      }

      id = R.id.addRecipientNameLine;
      View addRecipientNameLine = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientNameLine == null) {
        break missingId;
      }

      id = R.id.addRecipientNameErrorTextview;
      TextView addRecipientNameErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientNameErrorTextview == null) {
        break missingId;
      }

      id = R.id.addRecipientInfoExpendRecipientEmailTextInputLayout;
      TextInputLayout addRecipientInfoExpendRecipientEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoExpendRecipientEmailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.addRecipientInfoExpendRecipientEmailEditText;
      EditText addRecipientInfoExpendRecipientEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientInfoExpendRecipientEmailEditText == null) {
        break missingId;
      }

      id = R.id.addRecipientEmailLine;
      View addRecipientEmailLine = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientEmailLine == null) {
        break missingId;
      }

      id = R.id.addRecipientEmailErrorTextview;
      TextView addRecipientEmailErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientEmailErrorTextview == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateContract;
      RelativeLayout scheduleEmailDeliveryDateContract = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateContract == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateOptionalText;
      TextView scheduleEmailDeliveryDateOptionalText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateOptionalText == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateArrow;
      ImageView scheduleEmailDeliveryDateArrow = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateArrow == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to FrameLayout happens at this assignment. A
      // view of another class under this id therefore throws ClassCastException instead of
      // breaking out to the missing-id message.
      id = R.id.scheduleEmailDeliveryDateExpend;
      FrameLayout scheduleEmailDeliveryDateExpend = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateExpend == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateExpendLayout;
      LinearLayout scheduleEmailDeliveryDateExpendLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateExpendLayout == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateExpendTextInputLayout;
      TextInputLayout scheduleEmailDeliveryDateExpendTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateExpendTextInputLayout == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateExpendEditText;
      EditText scheduleEmailDeliveryDateExpendEditText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateExpendEditText == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateExpandLine;
      View scheduleEmailDeliveryDateExpandLine = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateExpandLine == null) {
        break missingId;
      }

      id = R.id.scheduleEmailDeliveryDateExpendErrorTextview;
      TextView scheduleEmailDeliveryDateExpendErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmailDeliveryDateExpendErrorTextview == null) {
        break missingId;
      }

      // Personal message section: ten ids, one more than the other sections because of
      // personalMessageCount.
      id = R.id.personalMessageContract;
      RelativeLayout personalMessageContract = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageContract == null) {
        break missingId;
      }

      id = R.id.personalMessageOptionalText;
      TextView personalMessageOptionalText = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageOptionalText == null) {
        break missingId;
      }

      id = R.id.personalMessageArrow;
      ImageView personalMessageArrow = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageArrow == null) {
        break missingId;
      }

      id = R.id.personalMessageExpand;
      FrameLayout personalMessageExpand = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageExpand == null) {
        break missingId;
      }

      id = R.id.personalMessageExpandLayout;
      LinearLayout personalMessageExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageExpandLayout == null) {
        break missingId;
      }

      id = R.id.personalMessageExpandTextInputLayout;
      TextInputLayout personalMessageExpandTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageExpandTextInputLayout == null) {
        break missingId;
      }

      id = R.id.personalMessageExpandEditText;
      EditText personalMessageExpandEditText = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageExpandEditText == null) {
        break missingId;
      }

      id = R.id.personalMessageLine;
      View personalMessageLine = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageLine == null) {
        break missingId;
      }

      id = R.id.personalMessageExpandErrorTextview;
      TextView personalMessageExpandErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageExpandErrorTextview == null) {
        break missingId;
      }

      id = R.id.personalMessageCount;
      TextView personalMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageCount == null) {
        break missingId;
      }

      id = R.id.mBtnSave;
      Button mBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (mBtnSave == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all forty-six ids resolved.
      id = R.id.btContinueButton;
      Button btContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (btContinueButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order one for one. The compiler
      // catches a type mismatch, but not two EditTexts or two TextViews swapped, which would
      // quietly bind fields to the wrong views.
      return new FragmentGiftCardDetailBinding((RelativeLayout) rootView, backButton, mBtnFitatStop, nestedScrollView, expendBoxLayout, valueTextInputLayout, valueTextInputEditText, amountTextInputLayout, amountTextInputEditText, senderNameTextInputEditText, senderEmailTextInputEditText, senderEmailLine, senderEmailErrorTextview, addRecipientInfoContract, addRecipientOptionalText, addRecipientArrow, addRecipientInfoExpend, addRecipientInfoExpendLayout, addRecipientInfoExpendRecipientNameTextInputLayout, addRecipientInfoExpendRecipientNameEditText, addRecipientNameLine, addRecipientNameErrorTextview, addRecipientInfoExpendRecipientEmailTextInputLayout, addRecipientInfoExpendRecipientEmailEditText, addRecipientEmailLine, addRecipientEmailErrorTextview, scheduleEmailDeliveryDateContract, scheduleEmailDeliveryDateOptionalText, scheduleEmailDeliveryDateArrow, scheduleEmailDeliveryDateExpend, scheduleEmailDeliveryDateExpendLayout, scheduleEmailDeliveryDateExpendTextInputLayout, scheduleEmailDeliveryDateExpendEditText, scheduleEmailDeliveryDateExpandLine, scheduleEmailDeliveryDateExpendErrorTextview, personalMessageContract, personalMessageOptionalText, personalMessageArrow, personalMessageExpand, personalMessageExpandLayout, personalMessageExpandTextInputLayout, personalMessageExpandEditText, personalMessageLine, personalMessageExpandErrorTextview, personalMessageCount, mBtnSave, btContinueButton);
    }
    // id holds the value of the failing lookup. For instance, a layout lacking both
    // personalMessageCount and mBtnSave reports personalMessageCount, since that lookup comes
    // first. getResourceName turns the int into its package:type/entry name, and the failure
    // surfaces as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
