/*
 * Wraps the progress bar layout's views in typed fields. The inflate overloads load the layout and
 * hand its root to bind. bind looks up the fill image and the mask view by ID, and the constructor
 * stores them with the root ConstraintLayout.
 */
package com.ixtenix.felis.loadingscreen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.loadingscreen.core.R;
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarMaskView;

public final class FlsLsProgressBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView progressBarFill;

  @NonNull
  public final ProgressBarMaskView progressBarMask;

  public FlsLsProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView progressBarFill, @NonNull ProgressBarMaskView progressBarMask) {
    this.rootView = rootView;
    this.progressBarFill = progressBarFill;
    this.progressBarMask = progressBarMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlsLsProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view tree: there is no parent and no attachment, so the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlsLsProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment is done separately by addView.
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fls_ls_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlsLsProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id still holds
    // the ID that was not found, so the exception names the missing view, for example
    // progressBarMask when only the fill exists.
    missingId: {
      id = R.id.progressBarFill;
      ImageView progressBarFill = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFill == null) {
        break missingId;
      }

      id = R.id.progressBarMask;
      ProgressBarMaskView progressBarMask = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMask == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FlsLsProgressBarBinding((ConstraintLayout) rootView, progressBarFill,
          progressBarMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
