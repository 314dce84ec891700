/*
 * Dispatches clicks on the settings page by the index fixed when the listener is built. Index 0
 * closes the page, 1 opens a theme dialog, 2 opens the store listing, and 3 composes an email. Any
 * other index starts a request on a shared UpdateComponent, which is created on first use, and
 * delivers the result to a RequestCallback. The theme dialog pre-checks the stored choice and
 * hands its radio group to ThemeSelectionListener, which saves the new choice when OK is pressed.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.dialog.MaterialAlertDialog;

import callbacks.RequestCallback;

import services.ServiceHolder;
import services.UpdateComponent;

import tasks.CompletionListener;
import tasks.DefaultExecutors;
import tasks.PendingTask;
import tasks.TaskExecutor;

import wrappers.AppContextWrapper;

import xyz.fendator.calculator.R;
import xyz.fendator.calculator.SettingsPage;

public final class SettingsClickListener implements android.view.View.OnClickListener {
  public final int index;
  public final SettingsPage page;
  
  public SettingsClickListener(SettingsPage settingsPage, int index) {
    this.index = index;
    this.page = settingsPage;
  }
  
  @Override
  public final void onClick(View view) {
    int i = this.index;
    SettingsPage settingsPage = this.page;
    switch (i) {
      default: {
        // The shared component is created once from the application context and reused afterwards
        UpdateComponent component;
        // Locking on the class stops two concurrent clicks from both seeing null and building two
        // components.
        synchronized (ServiceHolder.class) {
          if (ServiceHolder.component == null) {
            Context applicationContext = settingsPage.getApplicationContext();
            // Falls back to the activity itself when getApplicationContext returns null.
            AppContextWrapper wrapper = new AppContextWrapper(applicationContext == null ? settingsPage : applicationContext, 0);
            ServiceHolder.component = new UpdateComponent(wrapper);
          }
          component = ServiceHolder.component;
        }
        PendingTask task = component.clientProvider.get().request();
        RequestCallback callback = new RequestCallback(settingsPage);
        TaskExecutor executor = DefaultExecutors.defaultExecutor;
        // The completion listener pairs the callback with the default executor and is added to the
        // task's listener list before the task notifies its listeners.
        CompletionListener listener = new CompletionListener(executor, callback);
        task.listeners.add(listener);
        task.notifyListeners();
        break;
      }
      case 3: {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + "your_email@example.com"));
        intent.putExtra("android.intent.extra.SUBJECT", "Hello");
        intent.putExtra("android.intent.extra.TEXT", "I'm interested in your product. Please contact me.");
        // resolveActivity returns null when no app handles mailto, and then the click does nothing
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(settingsPage.getPackageManager()) != null) settingsPage.startActivity(intent);
        break;
      }
      case 2: {
        settingsPage.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=xyz.fendator.calculator")));
        break;
      }
      case 1: {
        View dialogView = settingsPage.getLayoutInflater().inflate(R.layout.dialog_theme_selection, null);
        RadioButton lightButton = (RadioButton)dialogView.findViewById(R.id.radio_light);
        RadioButton darkButton = (RadioButton)dialogView.findViewById(R.id.radio_dark);
        RadioButton systemButton = (RadioButton)dialogView.findViewById(R.id.radio_system);
        // When no theme is stored, the default of 2 pre-checks the system option.
        int theme = PreferenceManager.getDefaultSharedPreferences(settingsPage).getInt("theme", 2);
        // A stored value outside 0 to 2 leaves every button unchecked.
        if (theme != 0) {
          if (theme != 1) {
            if (theme == 2) systemButton.setChecked(true);
          } else {
            darkButton.setChecked(true);
          } 
        } else {
          lightButton.setChecked(true);
        } 
        RadioGroup radioGroup = (RadioGroup)dialogView.findViewById(R.id.radio_group);
        MaterialAlertDialog builder = new MaterialAlertDialog(settingsPage);
        builder.setTitle(R.string.dialog_title_theme_selection);
        builder.setView(dialogView);
        ThemeSelectionListener listener = new ThemeSelectionListener(settingsPage, radioGroup);
        builder.setPositiveButton(R.string.dialog_button_ok, listener);
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        builder.create().show();
        break;
      }
      case 0: {
        settingsPage.finish();
        break;
      }
    } 
  }
}
