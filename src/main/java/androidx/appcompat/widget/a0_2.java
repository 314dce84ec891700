/*
 * Gives a card delegate one object to work through: the CardView is fixed at construction, the
 * drawable slot b stays null until a delegate fills it, and h passes padding straight on to the
 * view.
 */
package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

/**
 * A card handed to a CardDelegate. Field b holds the background drawable the delegate installs,
 * and c the CardView that drawable is set on.
 */
public final class a0_2 {
  public Drawable b;
  
  public final CardView c;
  
  public a0_2(CardView cardView) {
    this.c = cardView;
  }
  
  /**
   * Sets the shadow padding, in pixels, as the card's content padding. CardView keeps its own
   * background for its padding logic, so this works after the delegate replaced the background.
   */
  public void h(int left, int top, int right, int bottom) {
    c.setContentPadding(left, top, right, bottom);
  }
}
