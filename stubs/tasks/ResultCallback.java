// Stand-in for the app store's update service client, which can't be had here (see README).
package tasks;

/** Takes the answer of an update request. */
public interface ResultCallback {
  void onResult(boolean updateAvailable);
}
