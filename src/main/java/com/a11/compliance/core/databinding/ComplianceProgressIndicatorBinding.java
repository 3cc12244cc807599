/*
 * Exposes a FrameLayout as the ViewBinding root; the public field is assigned from outside, since
 * no constructor or inflate method here sets it.
 */
package com.a11.compliance.core.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ComplianceProgressIndicatorBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
