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


/**
 * Typed references to the age reminder dialog views; all are non-null because bind throws when any
 * is missing.
 */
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

    public FlsLsAgeReminderDialogBinding(@NonNull ConstraintLayout outerRoot, @NonNull ImageView exitImage2, @NonNull ImageView headerImage2, @NonNull ScrollView scrollView2, @NonNull TextView contentText2, @NonNull TextView headerText2) {
        this.root = outerRoot;
        this.exitImage = exitImage2;
        this.headerImage = headerImage2;
        this.scrollView = scrollView2;
        this.contentText = contentText2;
        this.headerText = headerText2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FlsLsAgeReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlsLsAgeReminderDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and then adding the view by hand keeps the parent's layout params;
        // attachToParent true needs a non-null parent.
        View root2 = inflater.inflate(R.layout.fls_ls_age_reminder_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static FlsLsAgeReminderDialogBinding bind(@NonNull View rootView) {
        // Lookup order decides the reported ID. With imgExit and imgHeader found but scrollView
        // absent, the message names scrollView.
        int id = R.id.imgExit;
        ImageView exitImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (exitImage2 != null) {
            int id2 = R.id.imgHeader;
            ImageView headerImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id2);
            if (headerImage2 != null) {
                int id3 = R.id.scrollView;
                ScrollView scrollView2 = (ScrollView) ViewBindings.findChildViewById(rootView, id3);
                if (scrollView2 != null) {
                    int id4 = R.id.txtContent;
                    // Each cast throws ClassCastException if the view found has a different type.
                    TextView contentText2 = (TextView) ViewBindings.findChildViewById(rootView, id4);
                    if (contentText2 != null) {
                        int id5 = R.id.txtHeader;
                        TextView headerText2 = (TextView) ViewBindings.findChildViewById(rootView, id5);
                        if (headerText2 != null) {
                            // The root must be a ConstraintLayout, or this cast throws.
                            return new FlsLsAgeReminderDialogBinding((ConstraintLayout) rootView, exitImage2, headerImage2, scrollView2, contentText2, headerText2);
                        }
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
