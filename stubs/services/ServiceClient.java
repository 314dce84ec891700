// Stand-in for the app store's update service client, which can't be had here (see README).
package services;

import android.content.Context;
import android.content.pm.PackageManager;

import tasks.PendingTask;

/**
 * Compares the installed version code, read from the package manager, with the store's latest
 * one. The stand-in store has no newer version: latestVersionCode is null, which means the
 * installed one, unless a test sets it.
 */
public final class ServiceClient {
  public static Integer latestVersionCode;

  public final Context context;

  public ServiceClient(Context context) {
    this.context = context;
  }

  /** Answers whether the store has a newer version than the installed one. */
  public PendingTask request() {
    int installed;
    try {
      installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    Integer latest = latestVersionCode;
    return new PendingTask(latest != null && latest > installed);
  }
}
