/*
 * Runs the settings screen, where two switches write the vibration and keep-screen-on choices into
 * "MyPreferences" through one shared editor. The toolbar, two cards, the outlined button and the
 * refresh icon each get a SettingsClickListener with its own code from 0 to 4. onCreate gives the
 * switches fixed states before their listeners exist. onResume, which follows every onCreate, then
 * sets them from the stored "switchChecked" and "sleepChecked" values, the same keys MainActivity
 * and AboutPage read.
 */
package xyz.fendator.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import listeners.KeepScreenOnListener;
import listeners.SettingsClickListener;

import preferences.PreferenceSwitchListener;

public class SettingsPage extends AppCompatActivity {
    /**
     * Points at the same file that MainActivity and AboutPage read. It is assigned in onCreate,
     * and onResume depends on it.
     */
    public SharedPreferences preferences;
    public MaterialCardView settingsCard;
    public MaterialCardView aboutCard;
    public LinearLayout newVersionLayout;
    public MaterialSwitch vibrationsSwitch;
    public MaterialSwitch sleepingSwitch;
    public Button outlinedButton;
    public TextView latestText;
    public ImageView refreshButton;
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_page);

        preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // A single editor is handed to both switch listeners, so both write through the same
        // object.
        SharedPreferences.Editor editor = preferences.edit();

        refreshButton = findViewById(R.id.refreshBtn);
        settingsCard = findViewById(R.id.card);
        vibrationsSwitch = findViewById(R.id.vibrationsSwitch);
        sleepingSwitch = findViewById(R.id.sleepingSwitch);
        aboutCard = findViewById(R.id.card4);

        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        topAppBar.setNavigationOnClickListener(new SettingsClickListener(this,0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.card_page_col));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.extra_fun_col));
        } else {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.card_page_col));
            actionBar.setBackgroundDrawable(colorDrawable);
            ColorDrawable colorDrawable1 = new ColorDrawable(getResources().getColor(R.color.card_page_col));
            actionBar.setStackedBackgroundDrawable(colorDrawable1);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        settingsCard.setOnClickListener(new SettingsClickListener(this, 1));

        latestText = findViewById(R.id.latestTxt);
        newVersionLayout = findViewById(R.id.newVersion);
        outlinedButton = findViewById(R.id.outlinedButton);

        // These run before any listener is attached, so they write nothing. onResume replaces them
        // with the stored values.
        vibrationsSwitch.setChecked(true);
        sleepingSwitch.setChecked(false);

        outlinedButton.setOnClickListener(new SettingsClickListener(this, 2));
        aboutCard.setOnClickListener(new SettingsClickListener(this, 3));

        // PreferenceSwitchListener gets code 1 and the shared editor. KeepScreenOnListener below
        // also gets this activity.
        vibrationsSwitch.setOnCheckedChangeListener(
                new PreferenceSwitchListener(1, editor));
        sleepingSwitch.setOnCheckedChangeListener(new KeepScreenOnListener(this, editor));
        refreshButton.setOnClickListener(new SettingsClickListener(this, 4));
    }

    public void about(View view) {
        // Starts AboutPage on top of this screen.
        Intent intent = new Intent(SettingsPage.this, AboutPage.class);
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both default to off when nothing is stored.
        boolean vibrationsSwitchState = preferences.getBoolean("switchChecked", false);
        boolean sleepingSwitchState = preferences.getBoolean("sleepChecked", false);
        // The listeners are attached by now, so a stored value that differs from a switch's
        // current state reaches its listener as a change.
        vibrationsSwitch.setChecked(vibrationsSwitchState);
        sleepingSwitch.setChecked(sleepingSwitchState);
    }
}
