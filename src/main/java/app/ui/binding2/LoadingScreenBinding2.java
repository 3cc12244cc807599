/*
 * View binding for the loading screen layout. inflate builds the layout, and bind finds the imgAge
 * and imgGpid images, the outline text and the progress bar by ID, keeping them with the root in
 * final fields. bind throws on the first missing view, so any returned binding holds all four.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.loadingscreen.china.R;
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView;
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView;

public final class LoadingScreenBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView ageImage;
    public final ImageView gpidImage;
    public final OutlineTextView outlineText;
    public final ProgressBarView progressBar;

    public LoadingScreenBinding2(
            ConstraintLayout rootView,
            ImageView ageImage,
            ImageView gpidImage,
            OutlineTextView outlineText,
            ProgressBarView progressBar
    ) {
        this.rootView = rootView;
        this.ageImage = ageImage;
        this.gpidImage = gpidImage;
        this.outlineText = outlineText;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LoadingScreenBinding2 inflate(LayoutInflater inflater) {
        // With a null parent there is no container, so the root receives no layout params from
        // one.
        return inflate(inflater, null, false);
    }

    public static LoadingScreenBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated unattached so the layout root itself comes back; attaching is done by hand.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fls_loading_screen, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LoadingScreenBinding2 bind(View rootView) {
        // Tracks the ID under lookup so the exception names the missing view, for example
        // progressBar when only that view is absent.
        int id;

        id = R.id.imgAge;
        ImageView ageImg = ViewBindings.findChildViewById(rootView, id);
        if (ageImg != null) {

            id = R.id.imgGpid;
            ImageView gpidImg = ViewBindings.findChildViewById(rootView, id);
            if (gpidImg != null) {

                id = R.id.outlineTxt;
                OutlineTextView outlineTextView = ViewBindings.findChildViewById(rootView, id);
                if (outlineTextView != null) {

                    id = R.id.progressBar;
                    ProgressBarView progressBarView = ViewBindings.findChildViewById(rootView, id);
                    if (progressBarView != null) {

                        // Throws ClassCastException if the root is not a ConstraintLayout.
                        return new LoadingScreenBinding2(
                                (ConstraintLayout) rootView,
                                ageImg,
                                gpidImg,
                                outlineTextView,
                                progressBarView
                        );
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
