/*
 * Lazily creates a BeInformedFragment's loading indicator from its context and then hides it;
 * requireContext throws if the fragment is detached.
 */
package app.places;

import android.content.Context;

import app.util.LoadingIndicator;

public final class LoaderExtensions {
   public static void ensureLoader(BeInformedFragment fragment) {
      if (fragment.loadingIndicator == null) {
         Context context = fragment.requireContext();
         fragment.loadingIndicator = new LoadingIndicator(context);
      }

      fragment.loadingIndicator.hide();
   }
}
