// Stand-in for the app store's update service client, which can't be had here (see README).
package wrappers;

import android.content.Context;
import android.content.ContextWrapper;

/** Wraps the context that the update component works in; the stand-in reads no flags. */
public final class AppContextWrapper extends ContextWrapper {
  public AppContextWrapper(Context base, int flags) {
    super(base);
  }
}
