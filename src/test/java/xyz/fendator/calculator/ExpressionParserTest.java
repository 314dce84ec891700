/*
 * Exercises ExpressionParser directly, without Android. One test covers precedence and
 * associativity, the other inputs the parser must reject.
 */
package xyz.fendator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ExpressionParserTest {
    /**
     * Tolerance for double results such as 9÷4.
     */
    private static final double DELTA = 1e-12;

    private static double eval(String text) {
        return new ExpressionParser(text).parse();
    }

    @Test
    public void precedenceAndAssociativity() {
        assertEquals(14, eval("2+3×4"), DELTA);
        assertEquals(20, eval("(2+3)×4"), DELTA);
        assertEquals(3, eval("10-4-3"), DELTA);
        assertEquals(2.25, eval("9÷4"), DELTA);
        assertEquals(1.5, eval("2*3/4"), DELTA);
        assertEquals(1, eval("7%3"), DELTA);
        assertEquals(512, eval("2^3^2"), DELTA);
        assertEquals(-4, eval("-2^2"), DELTA);
    }

    @Test
    public void unreadableTextThrows() {
        // Each case breaks a different rule: a missing operand, an unclosed bracket, a surplus
        // bracket, a letter, empty text and a fractional factorial.
        for (String text : new String[] {"5+", "(2", "2)", "abc", "", "2.5!"}) {
            assertThrows(text, RuntimeException.class, () -> eval(text));
        }
    }
}
