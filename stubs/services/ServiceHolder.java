// Stand-in for the app store's update service client, which can't be had here (see README).
package services;

/** Holds the one update component that the settings screen builds on its first check. */
public final class ServiceHolder {
  public static UpdateComponent component;
}
