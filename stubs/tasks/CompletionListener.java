// Stand-in for the app store's update service client, which can't be had here (see README).
package tasks;

/** Runs its callback with a task's answer on its executor. */
public final class CompletionListener {
  public final TaskExecutor executor;

  public final ResultCallback callback;

  public CompletionListener(TaskExecutor executor, ResultCallback callback) {
    this.executor = executor;
    this.callback = callback;
  }

  public void onComplete(boolean updateAvailable) {
    executor.execute(() -> callback.onResult(updateAvailable));
  }
}
