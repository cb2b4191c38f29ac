// Stand-in for StackImageView (app.com.stackimageview, not served by the registry): a row of round
// pictures that overlap, at most maxVisibleImage of them, then a "+N" count for the rest. The
// pictures (URLs or drawable ids) are loaded with Glide; sizes are in dp, colours are colour
// resource ids except countTextColor (a colour). Changes are drawn together on the next frame.
package app.com.stackimageview.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import java.util.ArrayList;

public class StackImageView extends LinearLayout {
  private ArrayList<Object> imageLists = new ArrayList<>();
  private int maxVisibleImage = 3;
  private int imageGap;
  private int imageDimen = 24;
  private int imageBorderWidth;
  private int imageBorderColor;
  private boolean imageLoaderVisibility;
  private int imageLoaderDimen;
  private int imageLoaderColor;
  private boolean imagePHVisibility = true;
  private int imagePHDimen;
  private int imagePlaceHolder;
  private int imageBackgroundColor;
  private int countDimen = 24;
  private int countBorderColor;
  private int countViewPosition;
  private int countBorderWidth;
  private int countBgColor;
  private int countTextSize = 12;
  private int countTextColor;
  private int countTextFont;
  private int countImageDimen;
  private boolean countImageInsteadOfText;
  private int overlapType;
  private boolean renderPending;

  public StackImageView(Context context) {
    this(context, null);
  }

  public StackImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  private int px(int dp) {
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }

  private int color(int resId) {
    return resId == 0 ? 0 : ContextCompat.getColor(getContext(), resId);
  }

  /** Draws again once the settings made in a row are all in (on the next frame). */
  private void render() {
    if (!renderPending) {
      renderPending = true;
      post(() -> {
        renderPending = false;
        drawStack();
      });
    }
  }

  /** Draws the pictures and the count from the current settings. */
  private void drawStack() {
    removeAllViews();
    int shown = Math.min(imageLists.size(), Math.max(maxVisibleImage, 0));
    for (int i = 0; i < shown; i++) {
      ImageView image = new ImageView(getContext());
      LayoutParams params = new LayoutParams(px(imageDimen), px(imageDimen));
      if (i > 0) {
        params.leftMargin = px(imageGap);
      }
      image.setLayoutParams(params);
      GradientDrawable background = new GradientDrawable();
      background.setShape(GradientDrawable.OVAL);
      background.setColor(color(imageBackgroundColor));
      background.setStroke(px(imageBorderWidth), color(imageBorderColor));
      image.setBackground(background);
      Object picture = imageLists.get(i);
      if (picture != null && !picture.toString().isEmpty()) {
        RequestOptions options = RequestOptions.circleCropTransform();
        if (imagePHVisibility && imagePlaceHolder != 0) {
          options = options.placeholder(imagePlaceHolder);
        }
        Glide.with(getContext()).load(picture).apply(options).into(image);
      } else if (imagePHVisibility && imagePlaceHolder != 0) {
        image.setImageResource(imagePlaceHolder);
      }
      addView(image);
    }
    int rest = imageLists.size() - shown;
    if (rest > 0) {
      TextView count = new TextView(getContext());
      LayoutParams params = new LayoutParams(px(countDimen), px(countDimen));
      params.leftMargin = px(imageGap);
      count.setLayoutParams(params);
      count.setGravity(Gravity.CENTER);
      count.setText("+" + rest);
      count.setTextSize(countTextSize);
      count.setTextColor(countTextColor);
      if (countTextFont != 0) {
        try {
          count.setTypeface(ResourcesCompat.getFont(getContext(), countTextFont));
        } catch (RuntimeException ignored) {
          // the font can't be read: the default one
        }
      }
      GradientDrawable background = new GradientDrawable();
      background.setShape(GradientDrawable.OVAL);
      background.setColor(color(countBgColor));
      background.setStroke(px(countBorderWidth), color(countBorderColor));
      count.setBackground(background);
      addView(count);
    }
  }

  public ArrayList<Object> getImageLists() { return imageLists; }
  public void setImageLists(ArrayList<Object> imageLists) {
    this.imageLists = imageLists == null ? new ArrayList<>() : new ArrayList<>(imageLists);
    render();
  }
  public int getMaxVisibleImage() { return maxVisibleImage; }
  public void setMaxVisibleImage(int maxVisibleImage) { this.maxVisibleImage = maxVisibleImage; render(); }
  public int getImageGap() { return imageGap; }
  public void setImageGap(int imageGap) { this.imageGap = imageGap; render(); }
  public int getImageDimen() { return imageDimen; }
  public void setImageDimen(int imageDimen) { this.imageDimen = imageDimen; render(); }
  public int getImageBorderWidth() { return imageBorderWidth; }
  public void setImageBorderWidth(int imageBorderWidth) { this.imageBorderWidth = imageBorderWidth; render(); }
  public int getImageBorderColor() { return imageBorderColor; }
  public void setImageBorderColor(int imageBorderColor) { this.imageBorderColor = imageBorderColor; render(); }
  public boolean getImageLoaderVisibility() { return imageLoaderVisibility; }
  public void setImageLoaderVisibility(boolean imageLoaderVisibility) { this.imageLoaderVisibility = imageLoaderVisibility; }
  public int getImageLoaderDimen() { return imageLoaderDimen; }
  public void setImageLoaderDimen(int imageLoaderDimen) { this.imageLoaderDimen = imageLoaderDimen; }
  public int getImageLoaderColor() { return imageLoaderColor; }
  public void setImageLoaderColor(int imageLoaderColor) { this.imageLoaderColor = imageLoaderColor; }
  public boolean getImagePHVisibility() { return imagePHVisibility; }
  public void setImagePHVisibility(boolean imagePHVisibility) { this.imagePHVisibility = imagePHVisibility; render(); }
  public int getImagePHDimen() { return imagePHDimen; }
  public void setImagePHDimen(int imagePHDimen) { this.imagePHDimen = imagePHDimen; }
  public int getImagePlaceHolder() { return imagePlaceHolder; }
  public void setImagePlaceHolder(int imagePlaceHolder) { this.imagePlaceHolder = imagePlaceHolder; render(); }
  public int getImageBackgroundColor() { return imageBackgroundColor; }
  public void setImageBackgroundColor(int imageBackgroundColor) { this.imageBackgroundColor = imageBackgroundColor; render(); }
  public int getCountDimen() { return countDimen; }
  public void setCountDimen(int countDimen) { this.countDimen = countDimen; render(); }
  public int getCountBorderColor() { return countBorderColor; }
  public void setCountBorderColor(int countBorderColor) { this.countBorderColor = countBorderColor; render(); }
  public int getCountViewPosition() { return countViewPosition; }
  public void setCountViewPosition(int countViewPosition) { this.countViewPosition = countViewPosition; }
  public int getCountBorderWidth() { return countBorderWidth; }
  public void setCountBorderWidth(int countBorderWidth) { this.countBorderWidth = countBorderWidth; render(); }
  public int getCountBgColor() { return countBgColor; }
  public void setCountBgColor(int countBgColor) { this.countBgColor = countBgColor; render(); }
  public int getCountTextSize() { return countTextSize; }
  public void setCountTextSize(int countTextSize) { this.countTextSize = countTextSize; render(); }
  public int getCountTextColor() { return countTextColor; }
  public void setCountTextColor(int countTextColor) { this.countTextColor = countTextColor; render(); }
  public int getCountTextFont() { return countTextFont; }
  public void setCountTextFont(int countTextFont) { this.countTextFont = countTextFont; render(); }
  public int getCountImageDimen() { return countImageDimen; }
  public void setCountImageDimen(int countImageDimen) { this.countImageDimen = countImageDimen; }
  public boolean getCountImageInsteadOfText() { return countImageInsteadOfText; }
  public void setCountImageInsteadOfText(boolean countImageInsteadOfText) { this.countImageInsteadOfText = countImageInsteadOfText; }
  public int getOverlapType() { return overlapType; }
  public void setOverlapType(int overlapType) { this.overlapType = overlapType; }
}
