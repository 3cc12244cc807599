/*
 * Gives typed access to the web view layout: a root FrameLayout, a close ImageView and a WebView.
 * inflate creates the tree and passes it to bind. bind looks up the two children by ID and throws,
 * naming the first one it cannot find.
 */
package com.ixtenix.felis.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.ui.R;

public final class FlsUiWebviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView webviewButtonClose;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout webviewLayout;

  @NonNull
  public final WebView webviewItem;

  public FlsUiWebviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView webviewButtonClose, @NonNull FrameLayout webviewLayout,
      @NonNull WebView webviewItem) {
    this.rootView = rootView;
    this.webviewButtonClose = webviewButtonClose;
    this.webviewLayout = webviewLayout;
    this.webviewItem = webviewItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlsUiWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching happens afterwards through addView, so bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.fls_ui_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlsUiWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview_button_close;
      ImageView webviewButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (webviewButtonClose == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is the layout container. The cast fails with
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout webviewLayout = (FrameLayout) rootView;

      id = R.id.webview_item;
      WebView webviewItem = ViewBindings.findChildViewById(rootView, id);
      if (webviewItem == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root is cast once more for rootView, so
      // rootView and webviewLayout hold the same object.
      return new FlsUiWebviewLayoutBinding((FrameLayout) rootView, webviewButtonClose,
          webviewLayout, webviewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
