/*
 * Writes each change of the switch straight into shared preferences, so the value lasts beyond the
 * screen without a separate save step.
 */
package preferences;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores the vibration switch as "switchChecked" through the settings screen's shared editor of
 * "MyPreferences". MainActivity reads it on every key press. The index names the switch it serves;
 * 1, the vibration switch, is the only one.
 */
public final class PreferenceSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final SharedPreferences.Editor editor;
  
  public PreferenceSwitchListener(int index, SharedPreferences.Editor editor) {
    // The index is not stored.
    this.editor = editor;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    editor.putBoolean("switchChecked", isChecked);
    // apply writes in the background and saves every pending change of this shared editor, not
    // only this key.
    editor.apply();
  }
}
