/*
 * Checks that ShapeModelFactory returns a DefaultShapeModel and makes a new instance on every call
 * instead of reusing one.
 */
package app.factory;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShapeModelFactoryTest {
    @Test
    public void createReturnsNewDefaultModelOnEveryCall() {
        ShapeModelFactory factory = new ShapeModelFactory();
        ShapeModel first = factory.create();
        assertTrue(first instanceof DefaultShapeModel);
        assertNotSame(first, factory.create());
    }
}
