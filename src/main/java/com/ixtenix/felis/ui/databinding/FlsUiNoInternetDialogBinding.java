/*
 * Holds the no-internet dialog's root RelativeLayout and returns it from getRoot, with no inflate
 * or bind methods.
 */
package com.ixtenix.felis.ui.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlsUiNoInternetDialogBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
