/*
 * Computes the value of calculator text while reading it, with no tree built. Each grammar rule is
 * a method that calls the next tighter rule, and all of them move one shared cursor, pos, through
 * eat and skipDigits. parse resets pos, so a parser can be run again. Results follow double
 * arithmetic, so division by zero gives Infinity and ln of a negative gives NaN, not an exception.
 */
package xyz.fendator.calculator;

/**
 * Recursive-descent parser for the calculator's input text. Each rule binds tighter than the one
 * above it:
 * <pre>
 * expression = term {("+" | "-") term}
 * term       = unary {("×" | "÷" | "*" | "/" | "%") unary}
 * unary      = ("-" | "+") unary | power
 * power      = root ["^" unary]
 * root       = "√" root | postfix
 * postfix    = primary {"!" | "²"}
 * primary    = number | "(" expression ")" | ("ln(" | "log(" | "exp(") expression ")" | "e" | "π"
 * </pre>
 * There is no implicit multiplication and no whitespace, so "2e", "2(3)" and "2 + 3" all fail.
 */
public final class ExpressionParser {
    private final String text;
    /**
     * Index of the next unread character; only eat, skipDigits and number's error reset move it.
     */
    private int pos;

    public ExpressionParser(String str) {
        this.text = str;
    }

    /**
     * Reads the whole text and returns its value. Anything it cannot read throws a
     * RuntimeException, including an empty text and characters left over after an expression.
     */
    public double parse() {
        pos = 0;
        double value = expression();
        // Rules stop at the first character none of them takes, so in "2)" the ')' is left over
        // and fails here.
        if (pos < text.length()) {
            throw unexpected();
        }
        return value;
    }

    private double expression() {
        double value = term();
        while (true) {
            // The loop folds from the left, so "10-4-3" is (10-4)-3 = 3.
            if (eat("+")) value += term();
            else if (eat("-")) value -= term();
            else return value;
        }
    }

    /** '%' is the modulo operator (Java's double %), on the same level as × and ÷. */
    private double term() {
        double value = unary();
        while (true) {
            // × and * are the same operator, as are ÷ and /; Java's % keeps the left side's sign,
            // so -7%3 is -1.
            if (eat("×") || eat("*")) value *= unary();
            else if (eat("÷") || eat("/")) value /= unary();
            else if (eat("%")) value %= unary();
            else return value;
        }
    }

    /** The sign applies to a whole power, so "-2^2" is -4. An exponent may be signed: "2^-1". */
    private double unary() {
        // The recursion accepts stacked signs: "--2" is 2.
        if (eat("-")) return -unary();
        if (eat("+")) return unary();
        return power();
    }

    /** Right-associative: the exponent goes back through unary to power, so "2^3^2" is 2^9. */
    private double power() {
        double base = root();
        // The exponent is parsed by unary, so it may carry a sign and may itself contain a further
        // ^.
        return eat("^") ? Math.pow(base, unary()) : base;
    }

    /** √ takes the following factor including its postfix operators: "√3²" is √9. */
    private double root() {
        return eat("√") ? Math.sqrt(root()) : postfix();
    }

    private double postfix() {
        double value = primary();
        while (true) {
            // Postfix operators apply left to right: "3!²" is 6² = 36.
            if (eat("!")) value = factorial(value);
            else if (eat("²")) value *= value;
            else return value;
        }
    }

    /** "exp(" is tried before the constant "e", which would otherwise take its first letter. */
    private double primary() {
        // A function name without its '(', such as "ln5", matches nothing here and fails in number
        // at the 'l'.
        if (eat("(")) return bracketRest();
        if (eat("ln(")) return Math.log(bracketRest());
        if (eat("log(")) return Math.log10(bracketRest());
        if (eat("exp(")) return Math.exp(bracketRest());
        if (eat("e")) return Math.E;
        if (eat("π")) return Math.PI;
        return number();
    }

    /** Reads the expression after an opening bracket and the ')' that must close it. */
    private double bracketRest() {
        double value = expression();
        if (!eat(")")) {
            throw new RuntimeException("Missing ')' at position " + pos);
        }
        return value;
    }

    /**
     * Digits with an optional '.' part ("5." and ".5" pass), then an optional exponent as
     * Double.toString writes it: upper-case 'E', an optional sign and digits, as in
     * "1.2246467991473532E-16". Lower-case 'e' is never an exponent, it is the constant.
     */
    private double number() {
        int start = pos;
        int digits = skipDigits();
        if (eat(".")) digits += skipDigits();
        if (digits == 0) {
            // Moving back makes the error name the first character of the failed number; "." alone
            // reports the '.'.
            pos = start;
            throw unexpected();
        }
        if (eat("E")) {
            // At most one sign is taken, '-' before '+'.
            if (!eat("-")) eat("+");
            if (skipDigits() == 0) {
                throw new RuntimeException("Missing exponent digits at position " + pos);
            }
        }
        // The substring is exactly what was consumed, and Double.parseDouble accepts forms like
        // "5.", ".5" and "1E5".
        return Double.parseDouble(text.substring(start, pos));
    }

    /** Whole non-negative numbers only. From 171! on the product is Infinity, ending the loop. */
    private static double factorial(double n) {
        // NaN also fails this test, because NaN never equals its own floor.
        if (n < 0 || n != Math.floor(n)) {
            throw new RuntimeException("Factorial needs a whole number >= 0, not " + n);
        }
        double result = 1;
        // 0! and 1! skip the loop and stay 1; for a huge n the loop stops once the product is
        // Infinity, not after n steps.
        for (double i = 2; i <= n && result != Double.POSITIVE_INFINITY; i++) {
            result *= i;
        }
        return result;
    }

    private int skipDigits() {
        int start = pos;
        while (pos < text.length() && text.charAt(pos) >= '0' && text.charAt(pos) <= '9') pos++;
        return pos - start;
    }

    /** Moves past s and returns true if the text continues with s at the current position. */
    private boolean eat(String s) {
        // startsWith with an offset returns false at or past the end, so no bounds check is
        // needed.
        if (!text.startsWith(s, pos)) return false;
        pos += s.length();
        return true;
    }

    private RuntimeException unexpected() {
        // The message gives the failing character and its index, or says the text ended early.
        return new RuntimeException(pos < text.length()
                ? "Unexpected '" + text.charAt(pos) + "' at position " + pos
                : "Unexpected end of text");
    }
}
