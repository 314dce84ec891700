/*
 * Declares what a card implementation must do for the object passed to each method: read and set
 * the background color, elevation, radius and shadow size, report the minimum size, and refresh
 * the shadow and padding.
 */
package cardview;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.a0_2;

public interface CardDelegate {
  ColorStateList getBackgroundColor(a0_2 card);
  
  float getElevation(a0_2 card);
  
  float getMinHeight(a0_2 card);
  
  float getMinWidth(a0_2 card);
  
  float getRadius(a0_2 card);
  
  float getShadowSize(a0_2 card);
  
  /**
   * In the implementation shown, every getter and setter except the elevation ones casts state
   * that this method creates, so it has to run before them.
   */
  void initialize(a0_2 card, Context context, ColorStateList color, float radius, float elevation, float shadowSize);
  
  void refreshShadowSize(a0_2 card);
  
  void reset();
  
  void setBackgroundColor(a0_2 card, ColorStateList color);
  
  void setElevation(float elevation, a0_2 card);
  
  void setRadius(float radius, a0_2 card);
  
  void setShadowSize(float shadowSize, a0_2 card);
  
  void updatePadding(a0_2 card);
  
  void updateShadowSize(a0_2 card);
}
