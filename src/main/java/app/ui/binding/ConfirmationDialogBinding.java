/*
 * Holds typed references to the views of the confirmation dialog layout. inflate() builds
 * R.layout.fls_ui_confirmation_dialog and passes its root to bind(). bind() looks up six children
 * by ID in a fixed order and casts the root to LinearLayout. The first lookup that finds nothing
 * aborts with a NullPointerException naming that ID, so a layout edit that drops or renames one of
 * these views fails at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.ui.R;

public final class ConfirmationDialogBinding implements ViewBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final Space buttonSpace;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  public ConfirmationDialogBinding(
      @NonNull LinearLayout root,
      @NonNull AppCompatButton btnNegative,
      @NonNull AppCompatButton btnPositive,
      @NonNull Space buttonSpace,
      @NonNull LinearLayout buttonsContainer,
      @NonNull TextView tvMessage,
      @NonNull TextView tvTitle
  ) {
    this.root = root;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.buttonSpace = buttonSpace;
    this.buttonsContainer = buttonsContainer;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the XML root's layout params are not resolved against any
   * container.
   */
  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so bind() receives the layout root itself
    // rather than the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fls_ui_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationDialogBinding bind(@NonNull View rootView) {
    // id keeps the ID currently being looked up, so after a break the error names the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the throw below.
    missingId: {
      id = R.id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.button_space;
      Space buttonSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpace == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ConfirmationDialogBinding((LinearLayout) rootView, btnNegative, btnPositive,
          buttonSpace, buttonsContainer, tvMessage, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
