// Stand-in for the app store's update service client, which can't be had here (see README).
package androidx.appcompat.widget;

import provider.ValueProvider;

import services.ServiceClient;

import wrappers.AppContextWrapper;

/** The update component: g gives the ServiceClient built on the wrapped application context. */
public final class u4 {
  public final ValueProvider g;

  public u4(AppContextWrapper context) {
    ServiceClient client = new ServiceClient(context);
    this.g = () -> client;
  }
}
