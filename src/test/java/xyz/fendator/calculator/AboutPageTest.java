/*
 * Clicks each link card on the about screen and checks that it starts a view intent for its own
 * page. Then it presses the toolbar's navigation button and expects the activity to finish.
 */
package xyz.fendator.calculator;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
    @Test
    public void cardsOpenTheirPagesAndNavigationCloses() {
        ActivityController<AboutPage> controller = Robolectric.buildActivity(AboutPage.class).setup();
        AboutPage page = controller.get();
        // Entry i of this array belongs to card i below.
        String[] urls = {
                "https://play.google.com/store/apps/details?id=xyz.fendator.calculator",
                "https://docs.example/calculator/privacy/",
                "https://docs.example/calculator/terms/"};
        int[] cards = {R.id.card8, R.id.card9, R.id.card10};
        for (int i = 0; i < cards.length; i++) {
            page.findViewById(cards[i]).performClick();
            // Robolectric records started intents without launching them, so each click leaves
            // exactly one to read.
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
        SettingsPageTest.pressNavigation(page.findViewById(R.id.topAppBar));
        assertTrue(page.isFinishing());
        // Runs the remaining lifecycle steps so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
