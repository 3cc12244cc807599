/*
 * Holds the root FrameLayout of the item loading indicator and returns it from getRoot, without
 * inflate or bind.
 */
package com.ixtenix.felis.ui.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiItemLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
