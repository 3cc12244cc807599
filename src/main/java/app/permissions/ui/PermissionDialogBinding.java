/*
 * View binding for the permission dialog layout: inflate builds the view tree from the layout
 * resource, and bind looks up the two buttons, the barrier, the icon and the text view and keeps
 * them in final fields. Binding fails with NullPointerException naming the first view id that is
 * absent, so a built binding never holds a null view.
 */
package app.permissions.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.permissions.R;

public final class PermissionDialogBinding implements ViewBinding {
    public final FrameLayout root;

    public final AppCompatButton cancelButton;

    public final AppCompatButton positiveButton;

    public final Barrier contentBarrier;

    public final ImageView iconImage;

    public final TextView textView;

    public PermissionDialogBinding(FrameLayout root, AppCompatButton cancelButton, AppCompatButton positiveButton, Barrier contentBarrier, ImageView iconImage, TextView textView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.positiveButton = positiveButton;
        this.contentBarrier = contentBarrier;
        this.iconImage = iconImage;
        this.textView = textView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static PermissionDialogBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's own layout params from the
        // layout file are not applied.
        return inflate(inflater, null, false);
    }

    public static PermissionDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, because with attach set it would return the parent instead
        // of the inflated root that bind needs; attaching is done below via addView, so parent
        // must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.fls_permission_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionDialogBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so when a view is missing, control falls out
        // of the block with id naming that view, and the lookups stop at the first miss.
        missingId:
        {
            id = R.id.btn_cancel;
            AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.btn_positive;
                AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
                if (positiveButton != null) {
                    id = R.id.content_barrier;
                    Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
                    if (contentBarrier != null) {
                        id = R.id.img_icon;
                        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = R.id.tv_text;
                            TextView textView = ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {

                                // rootView must be a FrameLayout; any other root throws
                                // ClassCastException here.
                                return new PermissionDialogBinding((FrameLayout) rootView, cancelButton, positiveButton, contentBarrier, iconImage, textView);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
