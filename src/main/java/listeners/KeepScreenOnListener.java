/*
 * Saves a settings switch's state under the "sleepChecked" key and applies it at once by adding or
 * clearing FLAG_KEEP_SCREEN_ON on the settings page's window.
 */
package listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.CompoundButton;

import xyz.fendator.calculator.SettingsPage;

public final class KeepScreenOnListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final SettingsPage page;
  
  /**
   * The same editor is reused on every toggle.
   */
  public final SharedPreferences.Editor editor;
  
  public KeepScreenOnListener(SettingsPage settingsPage, SharedPreferences.Editor editor) {
    this.page = settingsPage;
    this.editor = editor;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    Activity activity = this.page;
    SharedPreferences.Editor editor = this.editor;
    if (isChecked) {
      editor.putBoolean("sleepChecked", true);
      // apply writes in the background, so the window flag changes without waiting for storage.
      editor.apply();
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      editor.putBoolean("sleepChecked", false);
      editor.apply();
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } 
  }
}
