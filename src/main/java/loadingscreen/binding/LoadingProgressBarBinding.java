/*
 * Holds typed references to the progress bar layout's root ConstraintLayout, its fill ImageView
 * and its ProgressBarMaskView. Callers either inflate the layout through one of the inflate
 * methods or wrap an already inflated view with bind. Both paths end in bind, which looks up the
 * two children by id and throws an exception naming the first id it cannot find.
 */
package loadingscreen.binding;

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

public final class LoadingProgressBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView progressBarFill;

    public final ProgressBarMaskView progressBarMask;

    public LoadingProgressBarBinding(@NonNull ConstraintLayout rootView,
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
    public static LoadingProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingProgressBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view directly; when attachToParent is true the view is
        // added afterwards, so parent must be non-null in that case or addView throws.
        View root = inflater.inflate(R.layout.fls_ls_progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingProgressBarBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id looked up, so after a break it names the child that was
        // missing, e.g. the mask id when the fill was found but the mask was not.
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

            // The root is cast without a check, so bind only works on a view whose root is a
            // ConstraintLayout.
            return new LoadingProgressBarBinding((ConstraintLayout) rootView, progressBarFill,
                    progressBarMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
