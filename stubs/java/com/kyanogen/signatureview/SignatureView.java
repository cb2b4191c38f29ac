// Stand-in for SignatureView (com.kyanogen.signatureview, a signature pad; not served by the
// registry): the finger's strokes are drawn as lines onto a bitmap the size of the view; the calls
// the app makes (isBitmapEmpty, clearCanvas, getSignatureBitmap, setBitmap) keep their meaning.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    /** Whether anything was drawn (or a signature set) since the pad was last cleared. */
    private boolean drawn;
    private float lastX;
    private float lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(6f);
    }

    private void ensureBitmap() {
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            Bitmap next = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas nextCanvas = new Canvas(next);
            if (bitmap != null) {
                nextCanvas.drawBitmap(bitmap, 0f, 0f, null);
            }
            bitmap = next;
            canvas = nextCanvas;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ensureBitmap();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0f, 0f, null);
        }
        c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                ensureBitmap();
                canvas.drawLine(lastX, lastY, x, y, paint);
                path.lineTo(x, y);
                if (x != lastX || y != lastY) {
                    drawn = true;
                }
                lastX = x;
                lastY = y;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    path.reset();
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /** True while nothing has been drawn on the pad. */
    public boolean isBitmapEmpty() {
        return !drawn;
    }

    /** Wipes the pad. */
    public void clearCanvas() {
        path.reset();
        bitmap = null;
        canvas = null;
        drawn = false;
        invalidate();
    }

    /** The signature as drawn, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        ensureBitmap();
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Puts a signature back on the pad; null leaves the pad as it is. */
    public void setBitmap(Bitmap signature) {
        if (signature == null) {
            return;
        }
        ensureBitmap();
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(signature, 0f, 0f, null);
        drawn = true;
        invalidate();
    }
}
