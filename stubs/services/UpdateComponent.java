// Stand-in for the app store's update service client, which can't be had here (see README).
package services;

import provider.ValueProvider;

import wrappers.AppContextWrapper;

/**
 * The update component: clientProvider gives the ServiceClient built on the wrapped application
 * context.
 */
public final class UpdateComponent {
  public final ValueProvider<ServiceClient> clientProvider;

  public UpdateComponent(AppContextWrapper context) {
    ServiceClient client = new ServiceClient(context);
    this.clientProvider = () -> client;
  }
}
