/*
 * Static view helpers; its one method turns on outline clipping for a card's view.
 */
package views;

import android.view.View;

/**
 * View setup shared by cards.
 */
public abstract class ViewSupport {
  /**
   * Clips the view to its outline, so content and elevation shadow follow the background's round
   * corners. A card calls this before its elevation is set.
   */
  public static void prepare(View view) {
    view.setClipToOutline(true);
  }
}
