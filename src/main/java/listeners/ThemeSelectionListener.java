/*
 * When OK is pressed in the theme dialog, turns the checked radio button into a stored theme code
 * and sets the matching AppCompat night mode for the whole app. It then saves the code under
 * "theme", which is where SettingsClickListener reads it to pre-check the dialog next time.
 */
package listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import xyz.fendator.calculator.R;
import xyz.fendator.calculator.SettingsPage;

public final class ThemeSelectionListener implements android.content.DialogInterface.OnClickListener {
  public final RadioGroup radioGroup;
  public final SettingsPage page;
  
  public ThemeSelectionListener(SettingsPage settingsPage, RadioGroup radioGroup) {
    this.page = settingsPage;
    this.radioGroup = radioGroup;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    SettingsPage settingsPage = this.page;
    int theme;
    int checkedId = this.radioGroup.getCheckedRadioButtonId();
    // Stored theme: 0 = light, 1 = dark, 2 = follow the system
    if (checkedId != R.id.radio_dark) {
      // Any id that is neither dark nor light becomes 2, and that includes -1, which
      // getCheckedRadioButtonId returns when nothing is checked.
      if (checkedId != R.id.radio_light) {
        theme = 2;
      } else {
        theme = 0;
      } 
    } else {
      theme = 1;
    } 
    // theme is always 0, 1 or 2 at this point, so exactly one night mode is set.
    if (theme != 0) {
      if (theme == 1) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      } else if (theme == 2) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
      } 
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    } 
    // The night mode is already applied before this point, and apply saves the code in the
    // background.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settingsPage).edit();
    editor.putInt("theme", theme);
    editor.apply();
  }
}
