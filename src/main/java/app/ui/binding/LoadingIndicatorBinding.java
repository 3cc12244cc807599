/*
 * Wraps a view that is itself the progress bar. bind() casts the given view to ProgressBar and
 * stores it as both root and progressBar, so after bind() the two fields are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingIndicatorBinding implements ViewBinding {

  @NonNull
  public final ProgressBar root;

  @NonNull
  public final ProgressBar progressBar;

  public LoadingIndicatorBinding(
      @NonNull ProgressBar root,
      @NonNull ProgressBar progressBar
  ) {
    this.root = root;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return root;
  }

  @NonNull
  public static LoadingIndicatorBinding bind(@NonNull View rootView) {
    // A null view fails with a message naming the parameter; a view that is not a ProgressBar
    // fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    var progressBar = (ProgressBar) rootView;
    return new LoadingIndicatorBinding(progressBar, progressBar);
  }
}
