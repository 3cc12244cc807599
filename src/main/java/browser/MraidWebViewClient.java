package browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.BrowserButton;
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

/**
 * WebViewClient of MraidInternalBrowser: web pages load in place, other schemes (store, tel, mail)
 * go to the app that handles them; back and forward follow the page history.
 */
public class MraidWebViewClient extends WebViewClient {

    private final MraidInternalBrowser browser;

    public MraidWebViewClient(MraidInternalBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        try {
            // MraidInternalBrowser.onActivityResult finishes the browser for this request code.
            browser.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 51251);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browser.getButton(BrowserButton.BACK).setEnabled(view.canGoBack());
        browser.getButton(BrowserButton.FORWARD).setEnabled(view.canGoForward());
    }
}
