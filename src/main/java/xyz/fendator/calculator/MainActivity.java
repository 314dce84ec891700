/*
 * Runs the calculator screen. Key handlers named in the layout mostly call vibrateIfEnabled and
 * then write a token into inputText at the cursor through insertText. A LiveResultWatcher sees
 * every edit of inputText, and btn_equals moves the text of outputText back into the input. The
 * handlers share three pieces of state: openBracketCount, inverseMode, which changes six
 * scientific keys, and scientistMode, which shows or hides two rows. Static helpers evaluate text
 * through ExpressionParser, replace trig and arc calls with numbers in degrees, and classify
 * single characters.
 */
package xyz.fendator.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import listeners.ClearOnLongClickListener;
import listeners.LiveResultWatcher;

public class MainActivity extends AppCompatActivity {
    /**
     * Starts false, so the first press of the switch key shows the two extra rows.
     */
    public boolean scientistMode = false;
    /**
     * Flipped only by invButton. The square, sine, cosine, tangent, ln and log keys read it at the
     * moment of each press to pick their token.
     */
    public boolean inverseMode = false;
    public EditText outputText;
    public EditText inputText;
    public ImageButton scientistSwitchBtn;
    public TableRow scientistRow2;
    public TableRow scientistRow3;
    public Button squareBtn;
    public Button sineBtn;
    public Button cosineBtn;
    public Button tangentBtn;
    public Button naturalLogBtn;
    public Button logarithmBtn;
    /**
     * Counts the unclosed '(' placed by the bracket key. btn_c adjusts it when a bracket is
     * deleted, and btn_ac and a successful btn_equals reset it to 0. It never drops below zero,
     * because every decrement happens only while it is positive.
     */
    public int openBracketCount = 0;
    public static final int defaultValue = 0;

    /**
     * Builds a fresh ExpressionParser for each call, so no parse state carries over from one call
     * to the next.
     */
    public static double evaluate(final String str) {
        return new ExpressionParser(str).parse();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        outputText = findViewById(R.id.outputTxt);
        inputText = findViewById(R.id.inputTxt);
        scientistRow2 = findViewById(R.id.scientistModeRow2);
        scientistRow3 = findViewById(R.id.scientistModeRow3);
        squareBtn = findViewById(R.id.squareButton);
        sineBtn = findViewById(R.id.sineButton);
        cosineBtn = findViewById(R.id.cosineButton);
        tangentBtn = findViewById(R.id.tangentButton);
        naturalLogBtn = findViewById(R.id.naturalLogarithmButton);
        logarithmBtn = findViewById(R.id.logarithmButton);
        scientistSwitchBtn = findViewById(R.id.scientistModeSwitchButton);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // 2 is used when no theme has been stored.
        int theme = sharedPreferences.getInt("theme", 2);
        // maps the stored theme choice to a night mode
        switch (theme) {
            // A stored value other than 0, 1 or 2 matches no case and leaves the default night
            // mode as it was.
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
        // Writes back the value just read, so on first launch the default 2 becomes the stored
        // value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
        editor.putInt("theme", theme);
        editor.apply();

        // Focus gives the input a cursor for insertText. The call below keeps the system keyboard
        // from opening on that focus, since the on-screen keys do the typing.
        inputText.requestFocus();
        applySleepSetting();

        // A RuntimeException from setShowSoftInputOnFocus only shows a toast, and creation goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputText.setShowSoftInputOnFocus(false);
            }
        } catch (RuntimeException e) {
            Toast.makeText(MainActivity.this, "Don't do this again", Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.result_col));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.extra_fun_col));
        } else {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.result_col));
            actionBar.setBackgroundDrawable(colorDrawable);
            ColorDrawable colorDrawable1 = new ColorDrawable(getResources().getColor(R.color.result_col));
            actionBar.setStackedBackgroundDrawable(colorDrawable1);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The watcher runs on every later change to inputText, including each setText from
        // insertText, btn_c, btn_ac and btn_equals.
        inputText.addTextChangedListener(new LiveResultWatcher(this, 2));
        ImageButton button_c = findViewById(R.id.button_c);
        button_c.setOnLongClickListener(new ClearOnLongClickListener(this));
    }

    /**
     * Replaces the first asin(, acos( or atan( call, searched for in that order, with its value in
     * degrees, then recurses on the new text until no call is left. The argument runs to the first
     * ')' after the name; its sin/cos/tan calls are resolved and it is then evaluated. Example:
     * "asin(1)+1" gives the argument "1", Math.asin(1) is 1.5707963267948966, and the text becomes
     * "90.0+1".
     */
    public static String resolveArcFunctions(String expr) {
        String arcFunc = "asin";
        // Run this before resolveTrigFunctions on the same text, because "asin(" contains "sin(",
        // which that method would match one character later.
        int arcStart = expr.indexOf(arcFunc + "(");
        if (arcStart == -1) {
            arcFunc = "acos";
            arcStart = expr.indexOf(arcFunc + "(");
        }
        if (arcStart == -1) {
            arcFunc = "atan";
            arcStart = expr.indexOf(arcFunc + "(");
        }
        // When no name is found, arcStart is -1 and this search starts at 0, but the check below
        // then skips the rewrite.
        int arcEnd = expr.indexOf(")", arcStart);
        if (arcStart != -1 && arcEnd != -1) {
            // Skips the four-letter name and its '('.
            String arcExpr = expr.substring(arcStart + arcFunc.length() + 1, arcEnd);
            double arcValue = evaluate(resolveTrigFunctions(arcExpr));
            double arcResult = 0;
            switch (arcFunc) {
                case "asin":
                    arcResult = Math.toDegrees(Math.asin(arcValue));
                    break;
                case "acos":
                    arcResult = Math.toDegrees(Math.acos(arcValue));
                    break;
                case "atan":
                    arcResult = Math.toDegrees(Math.atan(arcValue));
                    break;
            }
            // Each pass removes one name and puts only a number in its place, so the recursion
            // ends once every name is replaced.
            expr = expr.substring(0, arcStart) + arcResult + expr.substring(arcEnd + 1);
            expr = resolveArcFunctions(expr);
        }
        return expr;
    }

    /**
     * Works the same way as resolveArcFunctions for sin(, cos( and tan(, treating the argument as
     * degrees. The argument is evaluated as it stands, with no further pass for nested calls.
     * Example: "sin(90)×2" evaluates "90", Math.sin of π/2 radians gives 1.0, and the text becomes
     * "1.0×2".
     */
    public static String resolveTrigFunctions(String expr) {
        String trigFunc = "sin";
        int trigStart = expr.indexOf(trigFunc + "(");
        if (trigStart == -1) {
            trigFunc = "cos";
            trigStart = expr.indexOf(trigFunc + "(");
        }
        if (trigStart == -1) {
            trigFunc = "tan";
            trigStart = expr.indexOf(trigFunc + "(");
        }
        int trigEnd = expr.indexOf(")", trigStart);
        if (trigStart != -1 && trigEnd != -1) {
            // 4 skips a three-letter name and its '('.
            String trigExpr = expr.substring(trigStart + 4, trigEnd);
            double angleValue = evaluate(trigExpr);
            double trigResult = 0;
            switch (trigFunc) {
                case "sin":
                    trigResult = Math.sin(Math.toRadians(angleValue));
                    break;
                case "cos":
                    trigResult = Math.cos(Math.toRadians(angleValue));
                    break;
                case "tan":
                    trigResult = Math.tan(Math.toRadians(angleValue));
                    break;
            }
            expr = expr.substring(0, trigStart) + trigResult + expr.substring(trigEnd + 1);
            expr = resolveTrigFunctions(expr);
        }
        return expr;
    }

    /**
     * Returns 0 for any text Integer.parseInt accepts, 1 for + - x × ÷ %, 2 for '(', 3 for ')', 4
     * for '.', and -1 for anything else, such as π, e, ! or ². Every input that is not an integer
     * also writes a debug log line.
     */
    public static int classifyCharacter(String inputStr) {
        try {
            Integer.parseInt(inputStr);
            return 0;
        } catch (NumberFormatException e) {
            Log.d("defineLastCharacter", "defineLastCharacter: ");
            if (inputStr.equals("+") || inputStr.equals("-") || inputStr.equals("x") || inputStr.equals("×") || inputStr.equals("÷") || inputStr.equals("%")) {
                return 1;
            } else if (inputStr.equals("(")) {
                return 2;
            } else if (inputStr.equals(")")) {
                return 3;
            } else return inputStr.equals(".") ? 4 : -1;
        }
    }

    /**
     * Clears both fields and the bracket count together, so the count matches the now-empty input.
     */
    public void btn_ac(View view) {
        vibrateIfEnabled();
        inputText.setText("");
        outputText.setText("");
        openBracketCount = 0;
    }

    /**
     * Deletes the character before the cursor, and does nothing with the cursor at the start. The
     * bracket count follows a deleted bracket. The output is cleared only when the input becomes
     * empty.
     */
    public void btn_c(View view) {
        vibrateIfEnabled();
        int cursorPos = inputText.getSelectionStart();
        int textLength = inputText.getText().length();
        if (cursorPos > 0 && textLength > 0) {
            StringBuilder selection = new StringBuilder(inputText.getText().toString());
            char deleted = selection.charAt(cursorPos - 1);
            // A function key's '(' was never counted, so the count does not go below zero.
            if (deleted == '(' && openBracketCount > 0) openBracketCount--;
            else if (deleted == ')') openBracketCount++;
            selection.deleteCharAt(cursorPos - 1);
            // setText moves the cursor, so the next step puts it back where the deleted character
            // stood.
            inputText.setText(selection.toString());
            if (cursorPos == 1) {
                inputText.setSelection(0);
            } else {
                inputText.setSelection(cursorPos - 1);
            }
            if (inputText.getText().length() == 0) {
                outputText.setText("");
            }
        }
    }

    public void btn_divide(View view) {
        vibrateIfEnabled();
        String divideText = "÷";
        // An offset of 1 puts the cursor right after the single inserted character. The other
        // one-character keys work the same way.
        insertText(divideText, 1);
    }

    public void btn_dot(View view) {
        vibrateIfEnabled();
        String dotText = ".";
        insertText(dotText, 1);
    }

    public void btn_eight(View view) {
        vibrateIfEnabled();
        String eightText = "8";
        insertText(eightText, 1);
    }

    public void btn_equals(View view) {
        vibrateIfEnabled();
        // When the output is empty and the input is neither empty nor plain digits, a format error
        // is shown and both fields turn red. An input such as "12" changes nothing.
        if (outputText.getText().toString().isEmpty() && !inputText.getText().toString().isEmpty() && !inputText.getText().toString().matches("\\d+")) {
            outputText.setText(R.string.formant_error);
            outputText.setTextColor(getResources().getColor(R.color.error_color));
            inputText.setTextColor(getResources().getColor(R.color.error_color));
        } else if (!outputText.getText().toString().isEmpty() && !inputText.getText().toString().isEmpty()) {
            if (!outputText.getText().toString().equals(getResources().getString(R.string.formant_error))) {
                inputText.setText(outputText.getText().toString());
                openBracketCount = 0;
            }
            if (!outputText.getText().toString().equals(getResources().getString(R.string.formant_error))) {
                outputText.setText("");
            }
            inputText.setSelection(inputText.getText().length());
        }
    }

    public void btn_five(View view) {
        vibrateIfEnabled();
        String fiveText = "5";
        insertText(fiveText, 1);
    }

    public void btn_four(View view) {
        vibrateIfEnabled();
        String fourText = "4";
        insertText(fourText, 1);
    }

    public void btn_minus(View view) {
        vibrateIfEnabled();
        String minusText = "-";
        insertText(minusText, 1);
    }

    public void btn_mod(View view) {
        vibrateIfEnabled();
        String modText = "%";
        insertText(modText, 1);
    }

    public void btn_multiply(View view) {
        vibrateIfEnabled();
        String multiplyText = "×";
        insertText(multiplyText, 1);
    }

    public void btn_nine(View view) {
        vibrateIfEnabled();
        String nineText = "9";
        insertText(nineText, 1);
    }

    public void btn_one(View view) {
        vibrateIfEnabled();
        String oneText = "1";
        insertText(oneText, 1);
    }

    /**
     * Picks '(' or ')' from openBracketCount and the last character of the text, though the token
     * goes in at the cursor. While brackets are open, a number or ')' at the end closes one, and
     * an operator or '(' opens another; other endings, such as '.' or π, insert nothing. With none
     * open, a non-empty input gets "(" after an operator and "×(" after anything else. Example:
     * "5×(3" with a count of 1 becomes "5×(3)" with a count of 0.
     */
    public void btn_open_close(View view) {
        int textLength = inputText.getText().length();
        if (textLength != 0 && openBracketCount > 0 && textLength > 0) {
            String lastCharacter = "" + inputText.getText().charAt(textLength - 1);
            int charType = classifyCharacter(lastCharacter);
            switch (charType) {
                case 0:     // number
                    insertText(")", 1);
                    openBracketCount--;
                    break;
                case 1:     // operation
                    insertText("(", 1);
                    openBracketCount++;
                    break;
                case 2:     // "("
                    insertText("(", 1);
                    openBracketCount++;
                    break;
                case 3:     // ")"
                    insertText(")", 1);
                    openBracketCount--;
                    break;
                default:
                    break;
            }
        } else if (textLength == 0) {
            insertText("(", 1);
            openBracketCount++;
        } else if (openBracketCount == 0 && textLength > 0) {
            String lastCharacter = "" + inputText.getText().charAt(textLength - 1);
            int charType = classifyCharacter(lastCharacter);
            // "×(" takes offset 2, so "5" becomes "5×(" with the cursor after both characters.
            if  (charType != 1) insertText("×(", 2);
            else insertText("(", 1);
            openBracketCount++;
        }
    }

    public void btn_plus(View view) {
        vibrateIfEnabled();
        String plusText = "+";
        insertText(plusText, 1);
    }

    public void btn_seven(View view) {
        vibrateIfEnabled();
        String sevenText = "7";
        insertText(sevenText, 1);
    }

    public void btn_six(View view) {
        vibrateIfEnabled();
        String sixText = "6";
        insertText(sixText, 1);
    }

    public void btn_three(View view) {
        vibrateIfEnabled();
        String threeText = "3";
        insertText(threeText, 1);
    }

    public void btn_two(View view) {
        vibrateIfEnabled();
        String twoText = "2";
        insertText(twoText, 1);
    }

    public void btn_zero(View view) {
        vibrateIfEnabled();
        String zeroText = "0";
        insertText(zeroText, 1);
    }

    /**
     * The offset equals the token's length, 4 for "cos(" and 6 for "cos⁻¹(", so the cursor lands
     * just inside the bracket.
     */
    public void cosineButton(View view) {
        vibrateIfEnabled();
        String cosValue = "cos(";
        int cursorOffset = 4;

        if (inverseMode) {
            cosValue = "cos⁻¹(";
            cursorOffset = 6;
        }
        insertText(cosValue, cursorOffset);
    }

    public void eButton(View view) {
        vibrateIfEnabled();
        String eText = "e";
        insertText(eText, 1);
    }

    public void exponent(View view) {
        vibrateIfEnabled();
        String exponentText = "^";
        insertText(exponentText, 1);
    }

    public void factorialButton(View view) {
        vibrateIfEnabled();
        String factorialText = "!";
        insertText(factorialText, 1);
    }

    /**
     * Swaps the labels of the six scientific keys and flips inverseMode in the same step, so the
     * labels and the tokens change together.
     */
    public void invButton(View view) {
        if (!inverseMode) {
            squareBtn.setText(R.string.squareInv);
            sineBtn.setText(R.string.sineInv);
            cosineBtn.setText(R.string.cosineInv);
            tangentBtn.setText(R.string.tangentInv);
            naturalLogBtn.setText(R.string.naturalLogarithmInv);
            logarithmBtn.setText(R.string.logarithmInv);
            inverseMode = true;
        } else {
            squareBtn.setText(R.string.square);
            sineBtn.setText(R.string.sine);
            cosineBtn.setText(R.string.cosine);
            tangentBtn.setText(R.string.tangent);
            naturalLogBtn.setText(R.string.naturalLogarithm);
            logarithmBtn.setText(R.string.logarithm);
            inverseMode = false;
        }
    }

    public void logarithmButton(View view) {
        vibrateIfEnabled();
        String logText = "log(";
        int cursorOffset = 4;

        if (inverseMode) {
            // Inverse mode inserts "10^" with the cursor after the caret, where the exponent goes.
            logText = "10^";
            cursorOffset = 3;
        }
        insertText(logText, cursorOffset);
    }

    public void naturalLogarithmButton(View view) {
        vibrateIfEnabled();
        String naturalLnText = "ln(";
        int cursorOffset = 3;

        if (inverseMode) {
            naturalLnText = "exp(";
            cursorOffset = 4;
        }
        insertText(naturalLnText, cursorOffset);
    }

    /**
     * Splices the text in at the selection start and moves the cursor offset characters past that
     * point. Selected text is kept, not replaced. Example: "12" with the cursor at 1 and "+" gives
     * "1+2" with the cursor at 2.
     */
    public final void insertText(String text, int cursorOffset) {
        int cursorPosition = inputText.getSelectionStart();
        String currentText = inputText.getText().toString();
        String newText = currentText.substring(0, cursorPosition) + text +
                currentText.substring(cursorPosition);
        // setText replaces the content and fires the text watcher before the cursor is set.
        inputText.setText(newText);
        inputText.setSelection(cursorPosition + cursorOffset);
    }

    @Override
    public final void onResume() {
        super.onResume();
        applySleepSetting();
    }

    /**
     * Opens the settings screen on top of this one. This activity resumes when the user comes
     * back.
     */
    public void openMenu(View view) {
        Intent intent = new Intent(MainActivity.this, SettingsPage.class);
        startActivity(intent);
    }

    public void piButton(View view) {
        vibrateIfEnabled();
        String piText = "π";
        insertText(piText, 1);
    }

    /**
     * Toggles the two scientific rows between VISIBLE and GONE and swaps the arrow icon to match
     * the new state.
     */
    public void scientistModeSwitchButton(View view) {
        if (!scientistMode) {
            scientistSwitchBtn.setImageResource(R.drawable.arrow_up);
            scientistRow2.setVisibility(View.VISIBLE);
            scientistRow3.setVisibility(View.VISIBLE);
            scientistMode = true;
        } else {
            scientistSwitchBtn.setImageResource(R.drawable.arrow_down);
            scientistRow2.setVisibility(View.GONE);
            scientistRow3.setVisibility(View.GONE);
            scientistMode = false;
        }
    }

    public void sineButton(View view) {
        vibrateIfEnabled();
        String sineValue = "sin(";
        int cursorOffset = 4;
        if (inverseMode) {
            sineValue = "sin⁻¹(";
            cursorOffset = 6;
        }
        insertText(sineValue, cursorOffset);
    }

    /**
     * In inverse mode, "²" goes after existing text, so "3" becomes "3²". On an empty input it
     * inserts "2" instead.
     */
    public void squareButton(View view) {
        vibrateIfEnabled();
        String sqrtVal;
        if (!inverseMode) sqrtVal = "√";
        else {
            boolean isInputTextEmpty = inputText.getText().toString().isEmpty();
            if (isInputTextEmpty) sqrtVal = "2";
            else sqrtVal = "²";
        }
        insertText(sqrtVal, 1);
    }

    /**
     * Reads "switchChecked" from "MyPreferences" on every key press, default off. From API 26 it
     * uses a one-shot effect of 10 ms; before that it vibrates for 10 ms.
     */
    public final void vibrateIfEnabled() {
        SharedPreferences prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        boolean switchState = prefs.getBoolean("switchChecked", false);
        if (switchState) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(10);
            }
        }
    }

    public void tangentButton(View view) {
        vibrateIfEnabled();
        String tangentValue = "tan(";
        int cursorOffset = 4;

        if (inverseMode) {
            tangentValue = "tan⁻¹(";
            cursorOffset = 6;
        }
        insertText(tangentValue, cursorOffset);
    }

    /**
     * Works like AboutPage's version: reads "sleepChecked" in "MyPreferences", default off, and
     * adds or clears FLAG_KEEP_SCREEN_ON on this window.
     */
    public final void applySleepSetting() {
        SharedPreferences prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        boolean switchState = prefs.getBoolean("sleepChecked", false);
        if (switchState) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
