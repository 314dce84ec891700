package a3;

import z2.e_2;

/**
 * The e_2 model that ShapeModelFactory returns. It has no state.
 */
public final class a_2 implements e_2 {
}
