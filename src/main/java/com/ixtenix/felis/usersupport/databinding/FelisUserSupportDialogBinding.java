/*
 * Binds the user support dialog layout to typed fields: a RelativeLayout root, cancel and confirm
 * buttons, and a message TextView. inflate() creates the view tree and hands it to bind(), which
 * looks up each child by ID and throws if one is absent. As a result, a binding that was built
 * always holds all four views.
 */
package com.ixtenix.felis.usersupport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.usersupport.R;

public final class FelisUserSupportDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton buttonCancel;

    @NonNull
    public final AppCompatButton buttonConfirm;

    @NonNull
    public final TextView message;

    public FelisUserSupportDialogBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonConfirm, @NonNull TextView message) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.message = message;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FelisUserSupportDialogBinding bind(@NonNull View view) {
        // id always holds the ID being looked up, so a null lookup makes the error below name the
        // first missing view. The checks run cancel, confirm, message in that order.
        int id = R.id.fls_us_button_cancel;
        AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (buttonCancel != null) {
            id = R.id.fls_us_button_confirm;
            AppCompatButton buttonConfirm = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (buttonConfirm != null) {
                id = R.id.fls_us_message;
                TextView message = (TextView) ViewBindings.findChildViewById(view, id);
                if (message != null) {
                    // The root is cast, so binding a view that is not a RelativeLayout throws
                    // ClassCastException.
                    return new FelisUserSupportDialogBinding((RelativeLayout) view, buttonCancel, buttonConfirm, message);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FelisUserSupportDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root rather than the parent, and bind() needs
        // that root. The root is then added by hand, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.felis_user_support_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FelisUserSupportDialogBinding.bind(root);
    }
}
