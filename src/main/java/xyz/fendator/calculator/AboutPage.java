/*
 * Shows the about screen. The toolbar's navigation and three cards each get an
 * AboutPageClickListener with its own code: 0 for navigation and 1 to 3 for the cards. The system
 * bars are coloured according to the API level. The keep-screen-on flag follows the "sleepChecked"
 * preference and is applied at creation and again on every resume.
 */
package xyz.fendator.calculator;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import listeners.AboutPageClickListener;

public class AboutPage extends AppCompatActivity {
    public static final int defaultValue = 0;
    public MaterialCardView firstCard;
    public MaterialCardView secondCard;
    public MaterialCardView thirdCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_page);
        firstCard = findViewById(R.id.card8);
        secondCard = findViewById(R.id.card9);
        thirdCard = findViewById(R.id.card10);

        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        topAppBar.setNavigationOnClickListener(new AboutPageClickListener(this, 0));

        // From Lollipop the status and navigation bars take their colours directly. Older versions
        // colour the action bar instead and make both system bars translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.card_page_col));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.extra_fun_col));
        } else {
            ActionBar actionBar = getSupportActionBar();
            // Throws NullPointerException when the theme provides no action bar, which ends
            // onCreate on those versions.
            Objects.requireNonNull(actionBar);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.card_page_col));
            actionBar.setBackgroundDrawable(colorDrawable);
            ColorDrawable colorDrawable1 = new ColorDrawable(getResources().getColor(R.color.card_page_col));
            actionBar.setStackedBackgroundDrawable(colorDrawable1);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        firstCard.setOnClickListener(new AboutPageClickListener(this, 1));
        secondCard.setOnClickListener(new AboutPageClickListener(this, 2));
        thirdCard.setOnClickListener(new AboutPageClickListener(this, 3));

        applySleepSetting();
    }

    /**
     * Reads "sleepChecked" from "MyPreferences", default off, and either adds or clears the flag.
     * Turning the setting off therefore also removes a flag set earlier.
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

    @Override
    public final void onResume() {
        super.onResume();
        // Reading the setting again on resume applies a change made on the settings screen once
        // the user returns here.
        applySleepSetting();
    }
}
