// Stand-in for the app store's update service client, which can't be had here (see README).
package tasks;

import java.util.ArrayList;
import java.util.List;

/** The answer of one request, handed to each listener by notifyListeners. */
public final class PendingTask {
  public final List<CompletionListener> listeners = new ArrayList<>();

  public final boolean updateAvailable;

  public PendingTask(boolean updateAvailable) {
    this.updateAvailable = updateAvailable;
  }

  public void notifyListeners() {
    for (CompletionListener listener : listeners) {
      listener.onComplete(updateAvailable);
    }
  }
}
