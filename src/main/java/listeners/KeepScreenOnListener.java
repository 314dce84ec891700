package listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import xyz.fendator.calculator.SettingsPage;

/**
 * Stores the switch as "sleepChecked" and applies it to the current window at once, so no restart
 * is needed.
 */
public final class KeepScreenOnListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final SettingsPage page;
  
  public final SharedPreferences.Editor editor;
  
  public KeepScreenOnListener(SettingsPage settingsPage, SharedPreferences.Editor editor) {
    this.page = settingsPage;
    this.editor = editor;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    int i = SettingsPage.defaultValue;
    Activity activity = this.page;
    activity.getClass();
    SharedPreferences.Editor editor = this.editor;
    // 128 is the window flag that keeps the screen on
    if (z) {
      editor.putBoolean("sleepChecked", true);
      // apply() writes in the background, so the window flag change does not wait for storage.
      editor.apply();
      activity.getWindow().addFlags(128);
    } else {
      editor.putBoolean("sleepChecked", false);
      editor.apply();
      activity.getWindow().clearFlags(128);
    } 
  }
}
