/*
 * Wraps the compliance_webview_activity layout as a ViewBinding whose root view is a FrameLayout.
 * inflate builds the view and passes it to bind, which casts the root and stores it as both
 * rootView and contentView.
 */
package com.a11.compliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvavex.core.R;

public final class ComplianceWebviewActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  public ComplianceWebviewActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplianceWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplianceWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards only when attachToParent is
    // true; that case needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.compliance_webview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplianceWebviewActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentView is the same object as rootView; a root that is not a FrameLayout fails here with
    // ClassCastException.
    FrameLayout contentView = (FrameLayout) rootView;

    return new ComplianceWebviewActivityBinding((FrameLayout) rootView, contentView);
  }
}
