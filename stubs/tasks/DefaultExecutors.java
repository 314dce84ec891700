// Stand-in for the app store's update service client, which can't be had here (see README).
package tasks;

import android.os.Handler;
import android.os.Looper;

/** The default executor posts to the main thread. */
public final class DefaultExecutors {
  public static final TaskExecutor defaultExecutor =
      runnable -> new Handler(Looper.getMainLooper()).post(runnable);
}
