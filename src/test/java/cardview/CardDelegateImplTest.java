/*
 * Runs CardDelegateImpl against a real CardView under Robolectric, through the a0_2 wrapper. The
 * first test checks what initialize installs and what the getters report. The second switches the
 * card's compat padding and corner-overlap flags and checks that the content padding and the
 * background's outline follow the RoundRectHelper numbers.
 */
package cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;

import androidx.appcompat.widget.a0_2;
import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardDelegateImplTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final CardView cardView = new CardView(context);
  private final a0_2 card = new a0_2(cardView);
  private final CardDelegateImpl delegate = new CardDelegateImpl();

  @Test
  public void initializeInstallsRoundRectBackgroundOnCard() {
    // The arguments are color, radius 8, elevation 3 and shadow size 6, as the getters below read
    // them back.
    delegate.initialize(card, context, ColorStateList.valueOf(Color.RED), 8f, 3f, 6f);
    RoundRectDrawable drawable = (RoundRectDrawable) cardView.getBackground();
    assertSame(card.b, drawable);
    assertEquals(8f, drawable.radius, 0f);
    assertEquals(Color.RED, drawable.color.getDefaultColor());
    assertTrue(cardView.getClipToOutline());
    assertEquals(8f, delegate.getRadius(card), 0f);
    // The minimum width and height are both 2 × 8 = 16.
    assertEquals(16f, delegate.getMinWidth(card), 0f);
    assertEquals(16f, delegate.getMinHeight(card), 0f);
    assertEquals(3f, delegate.getElevation(card), 0f);
    assertEquals(6f, delegate.getShadowSize(card), 0f);
    delegate.setBackgroundColor(card, ColorStateList.valueOf(Color.BLUE));
    assertEquals(Color.BLUE, delegate.getBackgroundColor(card).getDefaultColor());
  }

  @Test
  public void compatPaddingInsetsContentAndDrawnRectByShadowPadding() {
    delegate.initialize(card, context, ColorStateList.valueOf(Color.RED), 8f, 3f, 6f);
    // Bounds are set first, so the inset has a 100 × 100 square to work on.
    card.b.setBounds(0, 0, 100, 100);
    cardView.setUseCompatPadding(true);
    cardView.setPreventCornerOverlap(false);
    // Shadow 6, radius 8 and no overlap give insets of 6 across and 6 × 1.5 = 9 down, so the
    // square becomes (6, 9, 94, 91).
    delegate.updateShadowSize(card);
    assertContentPadding(6, 9);
    assertDrawnRect(new Rect(6, 9, 94, 91));
    double overlap = (1 - Math.cos(Math.toRadians(45))) * 8;
    cardView.setPreventCornerOverlap(true);
    delegate.setShadowSize(6f, card);
    // The overlap is about 2.34, so the padding rounds up to 9 across and 12 down; the outline is
    // not checked at this step.
    assertContentPadding((int) Math.ceil(6 + overlap), (int) Math.ceil(9 + overlap));
    cardView.setUseCompatPadding(false);
    delegate.updateShadowSize(card);
    // With compat padding off, both the content padding and the drawn inset drop to zero.
    assertContentPadding(0, 0);
    assertDrawnRect(new Rect(0, 0, 100, 100));
  }

  private void assertContentPadding(int horizontal, int vertical) {
    assertEquals(new Rect(horizontal, vertical, horizontal, vertical),
        new Rect(cardView.getContentPaddingLeft(), cardView.getContentPaddingTop(),
            cardView.getContentPaddingRight(), cardView.getContentPaddingBottom()));
  }

  private void assertDrawnRect(Rect expected) {
    Outline outline = new Outline();
    card.b.getOutline(outline);
    Rect rect = new Rect();
    // getRect only succeeds for a rectangular or round-rect outline, so this also checks which
    // kind the drawable reported.
    assertTrue(outline.getRect(rect));
    assertEquals(expected, rect);
    assertEquals(8f, outline.getRadius(), 0f);
  }
}
