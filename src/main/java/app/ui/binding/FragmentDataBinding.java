/*
 * Binds the data fragment layout. inflate() builds R.layout.ui_fragment_data, and bind() finds
 * four children by ID, then wraps the loading indicator view in its own LoadingIndicatorBinding.
 * The root is cast to FrameLayout and stored twice, as root and as rootFrame. A missing child ends
 * in a NullPointerException naming its resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.ui.R;

public final class FragmentDataBinding implements ViewBinding {

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ImageView exitButton;

  /**
   * A nested binding rather than a raw view, so the progress bar is reached as
   * loadingIndicator.progressBar.
   */
  @NonNull
  public final LoadingIndicatorBinding loadingIndicator;

  /**
   * Set to the same object as root by bind().
   */
  @NonNull
  public final FrameLayout rootFrame;

  public FragmentDataBinding(
      @NonNull FrameLayout root,
      @NonNull FrameLayout contentContainer,
      @NonNull TextView errorView,
      @NonNull ImageView exitButton,
      @NonNull LoadingIndicatorBinding loadingIndicator,
      @NonNull FrameLayout rootFrame
  ) {
    this.root = root;
    this.contentContainer = contentContainer;
    this.errorView = errorView;
    this.exitButton = exitButton;
    this.loadingIndicator = loadingIndicator;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind() gets the layout root. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.ui_fragment_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.exit_button;
      ImageView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // Found as a plain View and then handed to LoadingIndicatorBinding, which casts it to
      // ProgressBar and fails there if it is another type.
      id = R.id.loading_indicator_layout;
      View loadingIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorLayout == null) {
        break missingId;
      }

      LoadingIndicatorBinding loadingIndicator = LoadingIndicatorBinding.bind(loadingIndicatorLayout);

      var rootFrame = (FrameLayout) rootView;

      return new FragmentDataBinding((FrameLayout) rootView, contentContainer, errorView,
          exitButton, loadingIndicator, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
