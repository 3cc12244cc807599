/*
 * Contract for one Uri handler: canHandle filters, and perform throws UriActionFailedException so
 * the dispatcher moves on to the next handler.
 */
package ads.actions;

import android.content.Context;
import android.net.Uri;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.error.UriActionFailedException;

public interface UrlActionPerformer {

    boolean canHandle(Uri uri);
    void perform(Context context, Uri uri, UrlActionDispatcher dispatcher, ActionSuccessListener successListener) throws UriActionFailedException;
}
