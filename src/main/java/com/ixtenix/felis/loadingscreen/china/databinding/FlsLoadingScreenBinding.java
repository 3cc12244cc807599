/*
 * Gives direct typed access to the views of the fls_loading_screen layout: two images, outlined
 * text and a progress bar under a ConstraintLayout root. Both inflate overloads create the layout
 * view and pass it to bind. bind looks up each child by id and builds the binding only when all
 * four are found.
 */
package com.ixtenix.felis.loadingscreen.china.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.loadingscreen.china.R;
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView;
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView;

public final class FlsLoadingScreenBinding implements ViewBinding {
    @NonNull
    public final ImageView ageImage;
    @NonNull
    public final ImageView gpidImage;
    @NonNull
    public final OutlineTextView outlineText;
    @NonNull
    public final ProgressBarView progressBar;
    @NonNull
    public final ConstraintLayout root;

    /**
     * Stores the given references without checking them; bind is the path that checks each view
     * exists before calling this.
     */
    public FlsLoadingScreenBinding(@NonNull ConstraintLayout outerRoot, @NonNull ImageView ageImage, @NonNull ImageView gpidImage, @NonNull OutlineTextView outlineText, @NonNull ProgressBarView progressBar) {
        this.root = outerRoot;
        this.ageImage = ageImage;
        this.gpidImage = gpidImage;
        this.outlineText = outlineText;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FlsLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root takes no layout parameters from a container and is not attached
        // to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlsLoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout parameters, while
        // the attach is done by addView below. parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fls_loading_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlsLoadingScreenBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order and stop at the first missing view, and id records which
        // one was missing. For example, if imgAge and imgGpid are found but outlineTxt is not, id
        // becomes id3 and the exception names outlineTxt.
        int id = R.id.imgAge;
        ImageView ageImage = ViewBindings.findChildViewById(rootView, id);
        if (ageImage != null) {
            int id2 = R.id.imgGpid;
            ImageView gpidImage = ViewBindings.findChildViewById(rootView, id2);
            if (gpidImage != null) {
                int id3 = R.id.outlineTxt;
                OutlineTextView outlineText = ViewBindings.findChildViewById(rootView, id3);
                if (outlineText != null) {
                    int id4 = R.id.progressBar;
                    ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id4);
                    if (progressBar != null) {
                        // The cast requires the layout's top view to be a ConstraintLayout.
                        return new FlsLoadingScreenBinding((ConstraintLayout) rootView, ageImage, gpidImage, outlineText, progressBar);
                    }
                    id = id4;
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the int id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
