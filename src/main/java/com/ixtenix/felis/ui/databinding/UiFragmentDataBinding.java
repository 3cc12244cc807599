/*
 * Binds the data fragment layout: a root FrameLayout holding a content container, an error text
 * view, an exit button and an included loading indicator. bind finds the children by ID in a fixed
 * order and throws on the first missing one, naming it. The included indicator is wrapped by
 * UiLoadingIndicatorBinding.bind, so its ProgressBar is reached through loadingIndicatorLayout
 * rather than through a direct field.
 */
package com.ixtenix.felis.ui.databinding;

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

public final class UiFragmentDataBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ImageView exitButton;

  /**
   * Nested binding for the included indicator; its root is the included view that bind finds by
   * ID.
   */
  @NonNull
  public final UiLoadingIndicatorBinding loadingIndicatorLayout;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout rootFrame;

  public UiFragmentDataBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull TextView errorView,
      @NonNull ImageView exitButton, @NonNull UiLoadingIndicatorBinding loadingIndicatorLayout,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.errorView = errorView;
    this.exitButton = exitButton;
    this.loadingIndicatorLayout = loadingIndicatorLayout;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiFragmentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_fragment_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFragmentDataBinding bind(@NonNull View rootView) {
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

      id = R.id.loading_indicator_layout;
      // Looked up as a plain View because the included layout is bound separately just below.
      View loadingIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorLayout == null) {
        break missingId;
      }
      // Requires the included view to be a ProgressBar, since UiLoadingIndicatorBinding.bind casts
      // its root to that type.
      UiLoadingIndicatorBinding binding_loadingIndicatorLayout = UiLoadingIndicatorBinding.bind(loadingIndicatorLayout);

      FrameLayout rootFrame = (FrameLayout) rootView;

      return new UiFragmentDataBinding((FrameLayout) rootView, contentContainer, errorView,
          exitButton, binding_loadingIndicatorLayout, rootFrame);
    }
    // Reached only through a break. id still holds the ID whose lookup returned null, and it is
    // turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
