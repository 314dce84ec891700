// Stand-in for the app store's update service client, which can't be had here (see README).
package tasks;

/** Runs a callback somewhere. */
public interface TaskExecutor {
  void execute(Runnable runnable);
}
