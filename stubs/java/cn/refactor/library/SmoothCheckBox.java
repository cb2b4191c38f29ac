// Stand-in for SmoothCheckBox (cn.refactor.library, not served by the registry): a round check box.
// A click toggles it and tells the listener; checked it draws a filled circle in colorChecked with
// a tick in colorTick, unchecked an outlined circle. No animation.
package cn.refactor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SmoothCheckBox extends View implements Checkable {

  /** Told each time the checked state changes. */
  public interface OnCheckedChangeListener {
    void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean checked;
  private int colorChecked = Color.parseColor("#FB4846");
  private int colorTick = Color.WHITE;
  private OnCheckedChangeListener listener;

  public SmoothCheckBox(Context context) {
    this(context, null);
  }

  public SmoothCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(true);
    setOnClickListener(v -> toggle());
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void setChecked(boolean checked) {
    if (this.checked == checked) {
      return;
    }
    this.checked = checked;
    invalidate();
    if (listener != null) {
      listener.onCheckedChanged(this, checked);
    }
  }

  /** The same as setChecked: there is no animation to run or skip. */
  public void setChecked(boolean checked, boolean animate) {
    setChecked(checked);
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  public int getColorChecked() {
    return colorChecked;
  }

  public void setColorChecked(int color) {
    colorChecked = color;
    invalidate();
  }

  public int getColorTick() {
    return colorTick;
  }

  public void setColorTick(int color) {
    colorTick = color;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
    if (radius <= 0) {
      return;
    }
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    paint.setStrokeWidth(3);
    if (checked) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(colorChecked);
      canvas.drawCircle(cx, cy, radius, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(colorTick);
      canvas.drawLine(cx - radius / 2, cy, cx - radius / 8, cy + radius / 3, paint);
      canvas.drawLine(cx - radius / 8, cy + radius / 3, cx + radius / 2, cy - radius / 3, paint);
    } else {
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.LTGRAY);
      canvas.drawCircle(cx, cy, radius, paint);
    }
  }
}
