/*
 * A vertical LinearLayout whose setMarkdown clears all children and then adds the views that
 * parseMarkdown builds, in block order. With no renderer set, or with null markdown, it is left
 * empty.
 */
package com.solvilin.client.contentful.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows markdown as views, one under the other, rendered by the MarkyMarkAndroid it is given
 * (setMarkyMark must come before setMarkdown; without one the markdown is not shown).
 */
public class MarkyMarkView extends LinearLayout {
  private MarkyMarkAndroid markyMark;

  public MarkyMarkView(Context context) {
    // Delegates with null attributes, so both constructors set the vertical orientation.
    this(context, null);
  }

  public MarkyMarkView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public MarkyMarkAndroid getMarkyMark() {
    return markyMark;
  }

  public void setMarkyMark(MarkyMarkAndroid markyMark) {
    this.markyMark = markyMark;
  }

  /** Replaces what the view shows with the markdown's blocks. */
  public void setMarkdown(String markdown) {
    // Children are removed first, so even a call that returns early leaves the view empty.
    removeAllViews();
    if (markyMark == null || markdown == null) {
      return;
    }
    for (View view : markyMark.parseMarkdown(markdown)) {
      addView(view);
    }
  }
}
