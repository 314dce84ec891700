// Stand-in for the app store's update service client, which can't be had here (see README).
package provider;

/** Gives a value built elsewhere. */
public interface ValueProvider<T> {
  T get();
}
