/*
 * Gives direct typed access to the views of the fls_ls_age_reminder_dialog layout: an exit image,
 * a header image and header text, and content text in a scroll view, all under a ConstraintLayout
 * root. The inflate overloads create the layout view and hand it to bind. bind checks five child
 * ids in order and builds the binding only if every one resolves. Otherwise it throws and names
 * the first id that was missing.
 */
package com.ixtenix.felis.loadingscreen.china.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.loadingscreen.china.R;


public final class FlsLsAgeReminderDialogBinding implements ViewBinding {
    @NonNull
    public final TextView contentText;
    @NonNull
    public final ImageView exitImage;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ScrollView scrollView;

    /**
     * The parameter order (exit, header image, scroll view, content, header text) differs from the
     * field declaration order, so callers must match arguments by position.
     */
    public FlsLsAgeReminderDialogBinding(@NonNull ConstraintLayout outerRoot, @NonNull ImageView exitImage, @NonNull ImageView headerImage, @NonNull ScrollView scrollView, @NonNull TextView contentText, @NonNull TextView headerText) {
        this.root = outerRoot;
        this.exitImage = exitImage;
        this.headerImage = headerImage;
        this.scrollView = scrollView;
        this.contentText = contentText;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FlsLsAgeReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root gets no container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlsLsAgeReminderDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach is done by addView rather than by the inflater, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fls_ls_age_reminder_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlsLsAgeReminderDialogBinding bind(@NonNull View rootView) {
        // Each nested level handles one id in order imgExit, imgHeader, scrollView, txtContent,
        // txtHeader. If the check at a level fails, id is set to that level's id before the
        // exception. For example, a missing scrollView leaves id equal to id3.
        int id = R.id.imgExit;
        ImageView exitImage = ViewBindings.findChildViewById(rootView, id);
        if (exitImage != null) {
            int id2 = R.id.imgHeader;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id2);
            if (headerImage != null) {
                int id3 = R.id.scrollView;
                ScrollView scrollView = ViewBindings.findChildViewById(rootView, id3);
                if (scrollView != null) {
                    int id4 = R.id.txtContent;
                    // Each lookup throws ClassCastException if the view found has a different type.
                    TextView contentText = ViewBindings.findChildViewById(rootView, id4);
                    if (contentText != null) {
                        int id5 = R.id.txtHeader;
                        TextView headerText = ViewBindings.findChildViewById(rootView, id5);
                        if (headerText != null) {
                            // All five views were found; the root must be a ConstraintLayout or
                            // the cast fails.
                            return new FlsLsAgeReminderDialogBinding((ConstraintLayout) rootView, exitImage, headerImage, scrollView, contentText, headerText);
                        }
                        // Only txtHeader was missing, so the message will name it.
                        id = id5;
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // Only reached when a lookup returned null. The message names the first missing view in
        // lookup order, even if later views are missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
