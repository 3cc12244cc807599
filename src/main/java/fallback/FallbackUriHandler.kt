package fallback

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixtenix.inventory.renderer.common.IntentLauncher

/**
 * Last step of [IntentLauncher.startIntent]: an intent that nothing could start and that names an
 * app package is sent to that package's store page.
 */
class FallbackUriHandler {
    fun handle(uri: String, context: Context) {
        val packageName = Intent.parseUri(uri, 0).`package` ?: return
        IntentLauncher.openInStore(context, Uri.parse("market://details?id=$packageName"))
    }
}
