/*
 * Takes the boolean answer of an update check and switches two views of the settings screen so
 * that exactly one of them shows.
 */
package callbacks;

import android.view.View;

import tasks.ResultCallback;

import xyz.fendator.calculator.SettingsPage;

/**
 * Shows the answer of the update check on the settings screen: the new version row with its
 * update button when the store has a newer version, else the "latest version" text.
 */
public final class RequestCallback implements ResultCallback {
  public final SettingsPage page;
  
  public RequestCallback(SettingsPage settingsPage) {
    this.page = settingsPage;
  }
  
  @Override
  public final void onResult(boolean updateAvailable) {
    SettingsPage settingsPage = this.page;
    // Both views are set on every call, so a later answer fully replaces an earlier one, and GONE
    // frees the hidden row's space.
    settingsPage.newVersionLayout.setVisibility(updateAvailable ? View.VISIBLE : View.GONE);
    settingsPage.latestText.setVisibility(updateAvailable ? View.GONE : View.VISIBLE);
  }
}
