/*
 * Implements the card operations by creating a RoundRectDrawable, storing it in card.b and making
 * it the background of the CardView held in card.c. Most methods cast card.b back to the drawable,
 * so initialize must run first. Radius and shadow-size changes write the drawable's fields, then
 * recompute its bounds and redraw, but only when a value actually changed. setShadowSize then
 * derives the padding again from the CardView's compat-padding and corner-overlap flags, and the
 * two refresh methods reuse that path with the current shadow size.
 */
package cardview;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.a0_2;
import androidx.cardview.widget.CardView;

import views.ViewSupport;

public final class CardDelegateImpl implements CardDelegate {
  @Override
  public final float getElevation(a0_2 card) {
    return ((CardView)card.c).getElevation();
  }
  
  @Override
  public final float getMinHeight(a0_2 card) {
    // The minimum size is a full circle's diameter, so a radius of 8 gives a minimum height of 16.
    return ((RoundRectDrawable)card.b).radius * 2.0F;
  }
  
  @Override
  public final float getMinWidth(a0_2 card) {
    // Uses the same rule as the height, so a card can never be narrower than its two corner arcs.
    return ((RoundRectDrawable)card.b).radius * 2.0F;
  }
  
  @Override
  public final float getRadius(a0_2 card) {
    return ((RoundRectDrawable)card.b).radius;
  }
  
  @Override
  public final float getShadowSize(a0_2 card) {
    return ((RoundRectDrawable)card.b).shadowSize;
  }
  
  @Override
  public final void initialize(a0_2 card, Context context, ColorStateList color, float radius, float elevation, float shadowSize) {
    RoundRectDrawable drawable = new RoundRectDrawable(radius, color);
    card.b = drawable;
    ((CardView)card.c).setBackgroundDrawable(drawable);
    CardView cardView = (CardView)card.c;
    ViewSupport.prepare(cardView);
    cardView.setElevation(elevation);
    // This routes through setShadowSize instead of writing the field directly, so the view flags
    // are copied into the drawable and the padding is applied during setup.
    setShadowSize(shadowSize, card);
  }
  
  @Override
  public final void reset() {}
  
  @Override
  public final void setElevation(float elevation, a0_2 card) {
    ((CardView)card.c).setElevation(elevation);
  }
  
  @Override
  public final void setRadius(float radius, a0_2 card) {
    RoundRectDrawable roundRectDrawable = (RoundRectDrawable)card.b;
    // An unchanged radius skips the bounds rebuild and the redraw.
    if (radius != roundRectDrawable.radius) {
      roundRectDrawable.radius = radius;
      roundRectDrawable.updateBounds(null);
      roundRectDrawable.invalidateSelf();
    } 
  }
  
  @Override
  public final void setShadowSize(float shadowSize, a0_2 card) {
    RoundRectDrawable roundRectDrawable = (RoundRectDrawable)card.b;
    boolean useCompatPadding = ((CardView)card.c).getUseCompatPadding();
    boolean preventCornerOverlap = ((CardView)card.c).getPreventCornerOverlap();
    // The view flags are compared too, so toggling compat padding or corner overlap on the
    // CardView rebuilds the bounds even when the shadow size stays the same.
    if (shadowSize != roundRectDrawable.shadowSize || roundRectDrawable.useCompatPadding != useCompatPadding || roundRectDrawable.preventCornerOverlap != preventCornerOverlap) {
      roundRectDrawable.shadowSize = shadowSize;
      roundRectDrawable.useCompatPadding = useCompatPadding;
      roundRectDrawable.preventCornerOverlap = preventCornerOverlap;
      roundRectDrawable.updateBounds(null);
      roundRectDrawable.invalidateSelf();
    } 
    // This runs whether or not anything changed, so the padding always matches the view's current
    // flags.
    updatePadding(card);
  }
  
  @Override
  public final void updatePadding(a0_2 card) {
    // Without compat padding, all four paddings are zero.
    if (!((CardView)card.c).getUseCompatPadding()) {
      card.h(0, 0, 0, 0);
      return;
    } 
    RoundRectDrawable roundRectDrawable = (RoundRectDrawable)card.b;
    float shadowSize = roundRectDrawable.shadowSize;
    float radius = roundRectDrawable.radius;
    boolean preventCornerOverlap = ((CardView)card.c).getPreventCornerOverlap();
    // Math.ceil rounds the fractional padding up to whole pixels, so 4.2 becomes 5 and the padding
    // is never below the computed value.
    int horizontalPadding = (int)Math.ceil(RoundRectHelper.calculateHorizontalPadding(shadowSize, radius, preventCornerOverlap));
    int verticalPadding = (int)Math.ceil(RoundRectHelper.calculateVerticalPadding(shadowSize, radius, ((CardView)card.c).getPreventCornerOverlap()));
    card.h(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
  }
  
  @Override
  public final void updateShadowSize(a0_2 card) {
    // Reapplies the stored shadow size, so changes to the view flags are picked up.
    setShadowSize(((RoundRectDrawable)card.b).shadowSize, card);
  }
  
  @Override
  public final void refreshShadowSize(a0_2 card) {
    setShadowSize(((RoundRectDrawable)card.b).shadowSize, card);
  }
  
  @Override
  public final void setBackgroundColor(a0_2 card, ColorStateList color) {
    RoundRectDrawable roundRectDrawable = (RoundRectDrawable)card.b;
    roundRectDrawable.setColor(color);
    // Invalidating forces a redraw with the new color.
    roundRectDrawable.invalidateSelf();
  }
  
  @Override
  public final ColorStateList getBackgroundColor(a0_2 card) {
    return ((RoundRectDrawable)card.b).color;
  }
}
