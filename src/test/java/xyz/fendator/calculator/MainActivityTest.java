/*
 * Drives the calculator screen under Robolectric by clicking keys of the real layout and reading
 * the input and output fields back. Each test starts its own activity through launch. The After
 * method destroys that activity and resets the process-wide night mode, so one test's theme does
 * not reach the next. The tests cover launch settings, insertion at the cursor, the live result,
 * the equals, clear and bracket keys, the scientific panel and its inverse mode, vibration, and
 * formatting that ignores the locale.
 */
package xyz.fendator.calculator;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculator screen, with the keys of the real layout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Destroyed activities leave AppCompat's list, so a later night mode change recreates none. */
    @After
    public void destroyAndResetNightMode() {
        controller.pause().stop().destroy();
        // The default night mode is static, so without this reset a theme applied in one test
        // would carry into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void launch() {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views can be clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void press(int... keys) {
        for (int key : keys) {
            // performClick returns true only when the view has a click listener, so a key without
            // a handler fails here.
            assertTrue(activity.findViewById(key).performClick());
        }
    }

    private String input() {
        return activity.inputText.getText().toString();
    }

    private String output() {
        return activity.outputText.getText().toString();
    }

    private boolean keepsScreenOn() {
        // Tests a single bit of the window's flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void launchWritesDefaultThemeAndPreparesTheInput() {
        launch();
        // With no stored theme, launch writes 2, which goes with the follow-system night mode; -9
        // is only a fallback that cannot match.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("theme", -9));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertTrue(activity.inputText.isFocused());
        // The field holds focus, so it has a cursor, yet focusing it opens no soft keyboard.
        assertFalse(activity.inputText.getShowSoftInputOnFocus());
        assertEquals(activity.getColor(R.color.result_col), activity.getWindow().getStatusBarColor());
        assertEquals(activity.getColor(R.color.extra_fun_col), activity.getWindow().getNavigationBarColor());
        assertFalse(keepsScreenOn());
    }

    @Test
    public void launchAppliesStoredThemeAndKeepScreenOn() {
        // The theme lives in the default preferences, while keep-screen-on lives in
        // "MyPreferences"; commit writes both before launch reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme", 1).commit();
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putBoolean("sleepChecked", true).commit();
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(keepsScreenOn());
    }

    @Test
    public void keysInsertAtTheCursorAndTheOutputShowsTheLiveResult() {
        launch();
        // With the cursor at the end, each key appends its character in order.
        press(R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six,
                R.id.btn_seven, R.id.btn_eight, R.id.btn_nine, R.id.btn_zero, R.id.btn_dot, R.id.btn_plus,
                R.id.btn_minus, R.id.btn_multiply, R.id.btn_divide, R.id.btn_mod);
        assertEquals("1234567890.+-×÷%", input());
        // AC first, so the result is for 1÷3 alone, rounded to ten decimals.
        press(R.id.btn_ac, R.id.btn_one, R.id.btn_divide, R.id.btn_three);
        assertEquals("0.3333333333", output());
        // With the cursor after the '1', the next key is inserted there, not at the end, and the
        // output follows the new text.
        activity.inputText.setSelection(1);
        press(R.id.btn_two);
        assertEquals("12÷3", input());
        assertEquals("4", output());
    }

    @Test
    public void equalsTakesTheResultOrMarksAFormatError() {
        launch();
        // "=" replaces the input with its value and empties the output.
        press(R.id.btn_two, R.id.btn_plus, R.id.btn_three, R.id.btn_equals);
        assertEquals("5", input());
        assertEquals("", output());
        // "5+" cannot be parsed, so "=" shows the format error and sets the error colour on both
        // fields.
        press(R.id.btn_plus, R.id.btn_equals);
        assertEquals(activity.getString(R.string.formant_error), output());
        assertEquals(activity.getColor(R.color.error_color), activity.inputText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.error_color), activity.outputText.getCurrentTextColor());
        // Any key runs the watcher, which restores both colours; "5+1" gives 6.
        press(R.id.btn_one);
        assertEquals("6", output());
        assertEquals(activity.getColor(R.color.input_text_col), activity.inputText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.output_text_col), activity.outputText.getCurrentTextColor());
    }

    @Test
    public void clearKeys() {
        launch();
        // C removes the one character before the cursor, and AC empties the input.
        press(R.id.btn_two, R.id.btn_plus, R.id.btn_three, R.id.button_c);
        assertEquals("2+", input());
        press(R.id.btn_ac);
        assertEquals("", input());
        press(R.id.btn_two, R.id.btn_plus, R.id.btn_three);
        assertEquals("5", output());
        // A long press on C empties both fields.
        activity.findViewById(R.id.button_c).performLongClick();
        assertEquals("", input());
        assertEquals("", output());
    }

    @Test
    public void bracketKeyOpensAfterANumberAndThenCloses() {
        launch();
        // After a number with no bracket open, the key inserts × and '('; once a bracket is open
        // and a number precedes the cursor, it closes it.
        press(R.id.btn_five, R.id.btn_open_close);
        assertEquals("5×(", input());
        press(R.id.btn_three, R.id.btn_open_close);
        assertEquals("5×(3)", input());
        assertEquals("15", output());
        // After C removes the ')', the key closes the bracket again instead of opening a new one.
        press(R.id.button_c, R.id.btn_open_close);
        assertEquals("5×(3)", input());
        // Three C presses leave "5×"; then with no bracket open, 3 and the key give "5×3×(".
        press(R.id.button_c, R.id.button_c, R.id.button_c, R.id.btn_three, R.id.btn_open_close);
        assertEquals("5×3×(", input());
        press(R.id.btn_ac, R.id.btn_five, R.id.btn_open_close);
        assertEquals("5×(", input());
        activity.findViewById(R.id.button_c).performLongClick();
        // The unclosed "(5" still evaluates on "=", leaving 5, and the key then opens again with
        // "×(".
        press(R.id.btn_open_close, R.id.btn_five, R.id.btn_equals, R.id.btn_open_close);
        assertEquals("5×(", input());
    }

    @Test
    public void scientificPanelShowsAndHides() {
        launch();
        ImageButton switchButton = activity.findViewById(R.id.scientistModeSwitchButton);
        // The extra scientific rows start hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.scientistModeRow2).getVisibility());
        press(R.id.scientistModeSwitchButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scientistModeRow2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scientistModeRow3).getVisibility());
        // The shadow reports which drawable resource the icon was loaded from, which shows the
        // arrow flipped.
        assertEquals(R.drawable.arrow_up, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
        press(R.id.scientistModeSwitchButton);
        assertEquals(View.GONE, activity.findViewById(R.id.scientistModeRow3).getVisibility());
        assertEquals(R.drawable.arrow_down, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void inverseKeySwapsLabelsAndInsertedFunctions() {
        launch();
        press(R.id.scientistModeSwitchButton, R.id.btn_one, R.id.invButton);
        assertEquals(activity.getString(R.string.sineInv), activity.sineBtn.getText().toString());
        assertEquals(activity.getString(R.string.squareInv), activity.squareBtn.getText().toString());
        assertEquals(activity.getString(R.string.logarithmInv), activity.logarithmBtn.getText().toString());
        press(R.id.sineButton, R.id.cosineButton, R.id.tangentButton, R.id.naturalLogarithmButton,
                R.id.logarithmButton, R.id.squareButton);
        // In inverse mode the trig keys insert their inverse names, ln inserts exp(, log inserts
        // 10^, and the root key inserts ²; none of them closes a bracket.
        assertEquals("1sin⁻¹(cos⁻¹(tan⁻¹(exp(10^²", input());
        press(R.id.invButton);
        assertEquals(activity.getString(R.string.sine), activity.sineBtn.getText().toString());
        assertEquals(activity.getString(R.string.naturalLogarithm), activity.naturalLogBtn.getText().toString());
    }

    @Test
    public void scientificKeysShowTheirResultsInDegrees() {
        launch();
        press(R.id.scientistModeSwitchButton);
        int inv = R.id.invButton;
        // Each case lists the expected output, then its keys. Trig works in degrees, so sin 30
        // gives 0.5. inv is pressed a second time right after the function to leave inverse mode
        // before the digits.
        Object[][] cases = {
                {"0.5", new int[] {R.id.sineButton, R.id.btn_three, R.id.btn_zero}},
                {"0.5", new int[] {R.id.cosineButton, R.id.btn_six, R.id.btn_zero}},
                {"1", new int[] {R.id.tangentButton, R.id.btn_four, R.id.btn_five}},
                {"30", new int[] {inv, R.id.sineButton, inv, R.id.btn_zero, R.id.btn_dot, R.id.btn_five}},
                {"60", new int[] {inv, R.id.cosineButton, inv, R.id.btn_zero, R.id.btn_dot, R.id.btn_five}},
                {"45", new int[] {inv, R.id.tangentButton, inv, R.id.btn_one}},
                {"1", new int[] {R.id.naturalLogarithmButton, R.id.eButton}},
                {"2", new int[] {R.id.logarithmButton, R.id.btn_one, R.id.btn_zero, R.id.btn_zero}},
                {"1", new int[] {inv, R.id.naturalLogarithmButton, inv, R.id.btn_zero}},
                {"1000", new int[] {inv, R.id.logarithmButton, inv, R.id.btn_three}},
                {"3", new int[] {R.id.squareButton, R.id.btn_nine}},
                {"9", new int[] {R.id.btn_three, inv, R.id.squareButton, inv}},
                {"1024", new int[] {R.id.btn_two, R.id.exponent, R.id.btn_one, R.id.btn_zero}},
                {"120", new int[] {R.id.btn_five, R.id.factorialButton}},
                {"1", new int[] {R.id.btn_seven, R.id.btn_mod, R.id.btn_three}},
                {"6.2831853072", new int[] {R.id.btn_two, R.id.btn_multiply, R.id.piButton}},
        };
        for (Object[] c : cases) {
            // AC before each case, so every case starts from an empty input.
            press(R.id.btn_ac);
            press((int[]) c[1]);
            // The input is the failure message, so a failing case shows the text it built.
            assertEquals(input(), c[0], output());
        }
    }

    @Test
    public void keysVibrateOnlyWhenSwitchedOn() {
        launch();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        press(R.id.btn_one);
        // The switch is off by default, so a key press does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
        // The preference is written after launch, yet the next key vibrates, so it is read on
        // every press, not once at launch.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putBoolean("switchChecked", true).commit();
        press(R.id.btn_two);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Each vibration lasts 10 ms.
        assertEquals(10, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void menuKeyOpensSettings() {
        launch();
        press(R.id.openMenu);
        // The menu key starts SettingsPage.
        assertEquals(SettingsPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void shownValueRules() {
        // Confirms that the qualifier changed the default locale, or the test would prove nothing.
        assertEquals("de", Locale.getDefault().getLanguage());
        launch();
        press(R.id.btn_one, R.id.btn_dot, R.id.btn_five, R.id.btn_plus, R.id.btn_one);
        assertEquals("2.5", output());
        press(R.id.btn_ac, R.id.btn_one, R.id.btn_two, R.id.btn_equals);
        assertEquals("digits alone show nothing, and = leaves them", "12", input());
        assertEquals("", output());
        // "12÷0" is Infinity.
        press(R.id.btn_divide, R.id.btn_zero);
        assertEquals("a value that is not finite shows nothing", "", output());
        // setText runs the watcher too; sin 180° leaves a tiny rounding error that the ten-decimal
        // rounding removes, so the output is plain 1.
        activity.inputText.setText("sin(180)+1");
        assertEquals("1", output());
        // The watcher does not balance a surplus ')', so the parser rejects the text.
        activity.inputText.setText("2)");
        assertEquals("", output());
        activity.inputText.setSelection(0);
        // The cursor is at position 0, so C has no character before it to delete.
        press(R.id.button_c);
        assertEquals("C at the start deletes nothing", "2)", input());
        press(R.id.btn_ac, R.id.invButton, R.id.squareButton);
        assertEquals("x² on an empty input writes a plain 2", "2", input());
    }
}
