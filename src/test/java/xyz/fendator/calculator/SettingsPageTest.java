/*
 * Drives SettingsPage under Robolectric by clicking its views and checks what each one leaves
 * behind: theme and switch values in shared preferences, started intents, the theme dialog, window
 * flags and the update views. launch builds a fresh resumed activity for every test and clears the
 * static ServiceHolder.component, so no update component from an earlier test carries over. reset
 * takes the activity down and undoes the two other pieces of static state a test may change,
 * latestVersionCode and the default night mode, which would otherwise leak into later tests. The
 * helpers click and storedTheme do the clicking and the reading back.
 */
package xyz.fendator.calculator;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import services.ServiceClient;
import services.ServiceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, through its views as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * The application whose preference files the tests read back to see what the page stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingsPage> controller;
    private SettingsPage page;

    @Before
    public void launch() {
        ServiceHolder.component = null;
        // setup() runs create, start, postCreate, resume and visible, so each test starts from a
        // shown, resumed screen.
        controller = Robolectric.buildActivity(SettingsPage.class).setup();
        page = controller.get();
    }

    @After
    public void reset() {
        // The activity is resumed after setup, so it is walked down in lifecycle order: pause,
        // then stop, then destroy.
        controller.pause().stop().destroy();
        // Static fields outlive the activity, so a test that sets a newer version or a night mode
        // would affect the next test without these resets.
        ServiceClient.latestVersionCode = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Clicks the toolbar's navigation button, the only image button it holds. */
    static void pressNavigation(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Only direct children are searched, and every image button found is clicked rather
            // than just the first.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Clicks the view, asserts that a click listener ran (performClick is true only then), and
     * returns the next started activity intent, or null when none was started;
     * getNextStartedActivity takes the intent off the queue, so each start is seen once.
     */
    private Intent click(int id) {
        assertTrue(page.findViewById(id).performClick());
        return shadowOf(page).getNextStartedActivity();
    }

    private int storedTheme() {
        // Runs the work posted to the main thread, such as the dialog's button handling, before
        // reading, so a choice handled there is already stored. A missing "theme" key reads as 2.
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("theme", 2);
    }

    @Test
    public void toolbarNavigationClosesTheScreen() {
        pressNavigation(page.findViewById(R.id.topAppBar));
        assertTrue(page.isFinishing());
    }

    @Test
    public void themeDialogStoresTheChoiceOnOkOnly() {
        click(R.id.card);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog window's background is expected to be inset from the window edges.
        assertTrue(dialog.getWindow().getDecorView().getBackground() instanceof InsetDrawable);
        // With nothing stored, the system option starts checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_system)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.radio_light)).setChecked(true);
        // Cancel discards the light choice, so the stored value stays at the default 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, storedTheme());

        click(R.id.card);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_dark)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored codes are 0 for light, 1 for dark and 2 for system. Choosing dark and
        // pressing OK stores 1 and also switches the app to MODE_NIGHT_YES at once.
        assertEquals(1, storedTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void themeDialogChecksTheStoredChoice() {
        // commit writes synchronously, so the value is in place before the dialog reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme", 0).commit();
        click(R.id.card);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_light)).isChecked());
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).clearCheck();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("nothing checked stores the system choice", 2, storedTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void switchesStoreTheirKeysAndKeepThemOnReturn() {
        assertFalse("the stored default, off, replaces onCreate's value", page.vibrationsSwitch.isChecked());
        page.vibrationsSwitch.performClick();
        page.sleepingSwitch.performClick();
        // The switches keep their state in the "MyPreferences" file, not in the default
        // preferences that hold the theme.
        assertTrue(app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getBoolean("switchChecked", false));
        assertTrue(app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getBoolean("sleepChecked", false));
        // Turning the sleeping switch on sets FLAG_KEEP_SCREEN_ON on the activity window.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A pause and resume makes the page set the switches again from the stored values, which
        // must still be on.
        controller.pause().resume();
        assertTrue(page.vibrationsSwitch.isChecked());
        assertTrue(page.sleepingSwitch.isChecked());
        page.sleepingSwitch.performClick();
        // Turning it off clears the flag again.
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void linksOpenTheStoreTheMailAppAndAbout() {
        Intent store = click(R.id.outlinedButton);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's package id.
        assertEquals("https://play.google.com/store/apps/details?id=xyz.fendator.calculator", store.getDataString());
        // Until some activity can handle the mail intent, clicking the card starts nothing.
        assertNull("no mail app, nothing started", click(R.id.card4));
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:your_email@example.com"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers an activity for exactly this SENDTO mailto intent, so the package manager now
        // resolves it and the page goes ahead and starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        Intent sent = click(R.id.card4);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:your_email@example.com", sent.getDataString());
        // The about card starts AboutPage by an explicit component.
        assertEquals(AboutPage.class.getName(), click(R.id.aboutCard).getComponent().getClassName());
    }

    @Test
    public void updateCheckShowsLatestOrNewVersion() {
        // Both results stay hidden until a check has run.
        assertEquals(View.GONE, page.latestText.getVisibility());
        assertEquals(View.GONE, page.newVersionLayout.getVisibility());
        click(R.id.refreshBtn);
        // The answer reaches the page through a runnable posted to the main looper, so it must be
        // idled before the views change. With latestVersionCode null, the answer is "no update".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.latestText.getVisibility());
        assertEquals(View.GONE, page.newVersionLayout.getVisibility());
        // The test relies on the installed version code being below 2, so this makes the answer
        // "update available".
        ServiceClient.latestVersionCode = 2;
        click(R.id.refreshBtn);
        shadowOf(Looper.getMainLooper()).idle();
        // The second answer also hides the latest-version text that the first one showed.
        assertEquals(View.GONE, page.latestText.getVisibility());
        assertEquals(View.VISIBLE, page.newVersionLayout.getVisibility());
    }
}
