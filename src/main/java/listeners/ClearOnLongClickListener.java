/*
 * A long press clears the calculator's input and output text and resets MainActivity's
 * open-bracket count to zero, after the vibration helper runs.
 */
package listeners;

import android.view.View;

import xyz.fendator.calculator.MainActivity;

public final class ClearOnLongClickListener implements android.view.View.OnLongClickListener {
  public final MainActivity activity;
  
  public ClearOnLongClickListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }
  
  @Override
  public final boolean onLongClick(View view) {
    MainActivity mainActivity = this.activity;
    mainActivity.vibrateIfEnabled();
    mainActivity.inputText.setText("");
    mainActivity.outputText.setText("");
    mainActivity.openBracketCount = 0;
    // Returning false leaves the long press unconsumed, so the view's ordinary click handling can
    // still run.
    return false;
  }
}
