/*
 * Static functions that turn a card's shadow size and corner radius into the inset between the
 * view bounds and the drawn rectangle, so that RoundRectDrawable's drawn rect and the card's
 * content padding can both use the same two numbers.
 */
package cardview;

/**
 * Shadow padding of a rounded card. The vertical padding is 1.5 times the shadow size, because
 * the shadow falls further below the card. With preventCornerOverlap, each side also gets the part
 * of the radius the corner curve cuts away, (1 - cos 45°) × radius, so content stays out of the
 * corners. For example, shadow 6 and radius 8 give 6 and 9, or about 8.34 and 11.34 with overlap
 * prevented.
 */
public abstract class RoundRectHelper {
  /**
   * Computed once, about 0.7071, so the overlap term is about 0.2929 of the radius.
   */
  private static final double COS_45 = Math.cos(Math.toRadians(45.0));
  
  public static float calculateHorizontalPadding(float shadowSize, float radius, boolean preventCornerOverlap) {
    // The sum is done in double because COS_45 is double, then narrowed back to float.
    return preventCornerOverlap ? (float)(shadowSize + (1.0 - COS_45) * radius) : shadowSize;
  }
  
  public static float calculateVerticalPadding(float shadowSize, float radius, boolean preventCornerOverlap) {
    float padding = shadowSize * 1.5F;
    return preventCornerOverlap ? (float)(padding + (1.0 - COS_45) * radius) : padding;
  }
}
