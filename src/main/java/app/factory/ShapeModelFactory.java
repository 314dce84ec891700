package app.factory;

import z2.e_2;

/**
 * Returns a new a3.a_2 on every call, so no instance is shared.
 */
public class ShapeModelFactory extends v2.a_2 {
    @Override
    public final e_2 b() {
        return new a3.a_2();
    }
}
