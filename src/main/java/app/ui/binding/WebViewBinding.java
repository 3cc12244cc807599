/*
 * Binds the web view layout. inflate() builds R.layout.fls_ui_webview_layout, and bind() resolves
 * the close button, web view and progress bar by ID in that order. The root FrameLayout is stored
 * both as root and as webviewContainer, so views added to the container go into the root. The
 * first missing child aborts with a NullPointerException naming its resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.ui.R;

public final class WebViewBinding implements ViewBinding {

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView closeButton;

  /**
   * Not a separate child: bind() stores the root itself here.
   */
  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  public WebViewBinding(
      @NonNull FrameLayout root,
      @NonNull ImageView closeButton,
      @NonNull FrameLayout webviewContainer,
      @NonNull WebView webView,
      @NonNull ProgressBar progressBar
  ) {
    this.root = root;
    this.closeButton = closeButton;
    this.webviewContainer = webviewContainer;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind() gets the layout root. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fls_ui_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // id keeps the ID being looked up so the error after the block names the missing view.
    int id;
    missingId: {
      id = R.id.webview_button_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a FrameLayout throws ClassCastException
      // before the remaining lookups run.
      FrameLayout webviewContainer = (FrameLayout) rootView;

      id = R.id.webview_item;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new WebViewBinding((FrameLayout) rootView, closeButton, webviewContainer, webView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
