/*
 * Recomputes the calculator's output after every edit of the input. afterTextChanged first resets
 * both text colours. result then rewrites the inverse-function labels, closes brackets left open,
 * and sends the text through MainActivity's arc and trig resolvers to its evaluator. Any
 * RuntimeException from that chain becomes an empty output instead of reaching the text field, and
 * BigDecimal does the formatting, so no locale is involved.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import xyz.fendator.calculator.MainActivity;
import xyz.fendator.calculator.R;

/**
 * Live result of the calculator's input. Each change gives both fields their normal colours back,
 * which "=" may have set to the error colour, and shows the input's value in the output, rounded
 * to 10 decimals without trailing zeros and with '.' as the decimal sign in every locale. Empty
 * input, digits alone, text the parser rejects and a value that is not finite empty the output.
 */
public final class LiveResultWatcher implements TextWatcher {
    public final MainActivity activity;

    /**
     * The index names the field the watcher serves; 2, the input, is the only one.
     */
    public LiveResultWatcher(MainActivity mainActivity, int index) {
        // The index is not stored; every instance behaves the same.
        this.activity = mainActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        MainActivity mainActivity = this.activity;
        // The reset runs on every edit, so the first key after an error restores the normal
        // colours even when the new output is empty.
        mainActivity.inputText.setTextColor(ContextCompat.getColor(mainActivity, R.color.input_text_col));
        mainActivity.outputText.setTextColor(ContextCompat.getColor(mainActivity, R.color.output_text_col));
        mainActivity.outputText.setText(result(editable.toString()));
    }

    /**
     * The inverse keys write sin⁻¹( and the like, which resolveArcFunctions reads as asin( and so
     * on. Arc functions go first, since "sin(" also matches inside "asin(". Brackets still open are
     * closed at the end first: the resolvers need the ')', and the bracket key closes none after a
     * function key's '(' or after a constant.
     */
    private static String result(String input) {
        // Digits alone would only echo the input, so "12" shows nothing.
        if (input.isEmpty() || input.matches("\\d+")) {
            return "";
        }
        StringBuilder expr = new StringBuilder(
                input.replace("sin⁻¹(", "asin(").replace("cos⁻¹(", "acos(").replace("tan⁻¹(", "atan("));
        int open = 0;
        // Counting over input instead of expr gives the same total, since each replacement keeps
        // its '('. For example, "5×(3" has one open bracket and becomes "5×(3)". A surplus ')'
        // makes open negative, so nothing is appended and "2)" fails in the parser.
        for (int i = 0; i < input.length(); i++) {
            open += input.charAt(i) == '(' ? 1 : input.charAt(i) == ')' ? -1 : 0;
        }
        for (; open > 0; open--) {
            expr.append(')');
        }
        double value;
        try {
            value = MainActivity.evaluate(MainActivity.resolveTrigFunctions(MainActivity.resolveArcFunctions(expr.toString())));
        } catch (RuntimeException e) {
            return "";
        }
        // Dividing by zero yields Infinity, and a log of a negative yields NaN; both show nothing.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        // For example, 1÷3 gives 0.3333333333, and 1000.0 gives "1000" because toPlainString
        // writes out the 1E+3 that stripTrailingZeros leaves.
        return BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
