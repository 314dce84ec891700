/*
 * Draws a card background whose fill follows the view state, with the drawable's alpha multiplying
 * the color's own alpha. Bounds flow from onBoundsChange into updateBounds, which fills the float
 * rect that draw uses and its whole-pixel copy that getOutline uses. State changes flow from
 * onStateChange into applyColor. The public fields take effect only at the next updateBounds or
 * setColor.
 */
package cardview;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills a rounded rectangle of radius in the color of color for the drawable's current state. With
 * useCompatPadding on, the rectangle is inset from the bounds by the shadow padding from
 * RoundRectHelper, which leaves room for the shadow. Call updateBounds after changing radius,
 * shadowSize or either flag.
 */
public final class RoundRectDrawable extends Drawable {
  public float radius;
  
  public ColorStateList color;
  
  public float shadowSize;
  
  public boolean useCompatPadding;
  
  public boolean preventCornerOverlap;
  
  /**
   * Anti-aliasing keeps the curved corner edges smooth.
   */
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  
  private final RectF rect = new RectF();
  
  private final Rect outlineRect = new Rect();
  
  /**
   * Starts opaque, so the color's own alpha is used unchanged until setAlpha is called.
   */
  private int alpha = 255;
  
  public RoundRectDrawable(float radius, ColorStateList color) {
    this.radius = radius;
    setColor(color);
  }
  
  /** Changes the fill color list. Null means transparent. */
  public void setColor(ColorStateList color) {
    // A null list becomes a transparent one, so applyColor and isStateful never read a null color.
    this.color = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
    // The paint takes its color at once, so the first draw is right even if the state never
    // changes.
    applyColor(getState());
  }
  
  /** Sets the drawn rectangle from the bounds, or from getBounds() when bounds is null. */
  public void updateBounds(Rect bounds) {
    if (bounds == null) {
      bounds = getBounds();
    }
    rect.set(bounds);
    if (useCompatPadding) {
      rect.inset(RoundRectHelper.calculateHorizontalPadding(shadowSize, radius, preventCornerOverlap),
          RoundRectHelper.calculateVerticalPadding(shadowSize, radius, preventCornerOverlap));
    }
    // The outline needs whole pixels, so each edge is rounded to the nearest integer, while draw
    // keeps the float rect.
    rect.round(outlineRect);
  }
  
  /** Sets the paint to the color for the state, returning whether it changed. */
  private boolean applyColor(int[] state) {
    int previous = paint.getColor();
    int c = color.getColorForState(state, color.getDefaultColor());
    // For example, a color with alpha 128 under drawable alpha 128 is painted at 128 × 128 / 255 =
    // 64, using integer division.
    paint.setColor(c);
    // The drawable's alpha scales the color's own alpha rather than replacing it.
    paint.setAlpha(Color.alpha(c) * alpha / 255);
    // Comparing the final paint color means the caller is only told of a change, and asked to
    // redraw, when the pixels would really differ.
    return paint.getColor() != previous;
  }
  
  @Override
  public void draw(Canvas canvas) {
    canvas.drawRoundRect(rect, radius, radius, paint);
  }
  
  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    // The paint is rebuilt from the current state so the new alpha applies, then a redraw is
    // requested.
    applyColor(getState());
    invalidateSelf();
  }
  
  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }
  
  @Override
  public int getOpacity() {
    // The corners are always transparent.
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Setting the bounds is enough to recompute both rectangles, so callers need not call
    // updateBounds themselves after a resize.
    updateBounds(bounds);
  }
  
  @Override
  public boolean isStateful() {
    // Reports true when the colors differ by state, which tells the owning view to pass its state
    // changes on.
    return color.isStateful() || super.isStateful();
  }
  
  @Override
  protected boolean onStateChange(int[] state) {
    // Returns false when the state's color equals the current one, which avoids a needless redraw.
    return applyColor(state);
  }
  
  /** The outline is the drawn rectangle with its radius, so clip-to-outline follows the corners. */
  @Override
  public void getOutline(Outline outline) {
    // Reads the rectangle from the last updateBounds, so it matches what draw fills.
    outline.setRoundRect(outlineRect, radius);
  }
}
