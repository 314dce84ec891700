package app.factory;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import z2.e_2;

public class ShapeModelFactoryTest {
    @Test
    public void bReturnsNewA3ModelOnEveryCall() {
        ShapeModelFactory factory = new ShapeModelFactory();
        e_2 first = factory.b();
        assertTrue(first instanceof a3.a_2);
        assertNotSame(first, factory.b());
    }
}
