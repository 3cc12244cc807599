/*
 * View binding for the age reminder dialog layout. inflate creates the layout view and hands it to
 * bind. bind looks up the exit image, header image, scroll view, content text and header text by
 * ID, and stores them with the root in final fields. bind stops at the first missing view and
 * throws, so a returned binding holds every one of these views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.loadingscreen.china.R;

public final class AgeReminderDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView exitButton;
    public final ImageView headerImage;
    public final ScrollView scrollView;
    public final TextView contentText;
    public final TextView headerText;

    public AgeReminderDialogBinding(
            ConstraintLayout rootView,
            ImageView exitButton,
            ImageView headerImage,
            ScrollView scrollView,
            TextView contentText,
            TextView headerText
    ) {
        this.rootView = rootView;
        this.exitButton = exitButton;
        this.headerImage = headerImage;
        this.scrollView = scrollView;
        this.contentText = contentText;
        this.headerText = headerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AgeReminderDialogBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes get no container to apply to
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static AgeReminderDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflated unattached, so inflate returns the layout root itself; the parent only
        // supplies layout params, and attaching is done by hand on the next line. Passing
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fls_ls_age_reminder_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AgeReminderDialogBinding bind(View rootView) {
        // Holds the ID being checked, so the exception can name the first view that was not found.
        int id;

        id = R.id.imgExit;
        ImageView exitImg = ViewBindings.findChildViewById(rootView, id);
        if (exitImg != null) {

            id = R.id.imgHeader;
            ImageView headerImg = ViewBindings.findChildViewById(rootView, id);
            if (headerImg != null) {

                id = R.id.scrollView;
                ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {

                    id = R.id.txtContent;
                    TextView txtContent = ViewBindings.findChildViewById(rootView, id);
                    if (txtContent != null) {

                        id = R.id.txtHeader;
                        TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
                        if (txtHeader != null) {

                            // The cast throws ClassCastException if the layout root is not a
                            // ConstraintLayout.
                            return new AgeReminderDialogBinding(
                                    (ConstraintLayout) rootView,
                                    exitImg,
                                    headerImg,
                                    scrollView,
                                    txtContent,
                                    txtHeader
                            );
                        }
                    }
                }
            }
        }
        // Example: if imgHeader is absent, id still holds R.id.imgHeader, and the message ends
        // with that ID's resource name.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
