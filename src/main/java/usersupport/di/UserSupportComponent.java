/*
 * A component contract: Factory.create takes the FelisComponent2 and the FragmentActivity, and the
 * built component supplies UserSupport and fills a UserSupportDialogFragment's injected fields.
 */
package usersupport.di;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.usersupport.UserSupport;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

/**
 * The user-support objects of one activity; UserSupportComponents builds it.
 */
public interface UserSupportComponent {
    UserSupport getUserSupport();

    void inject(UserSupportDialogFragment fragment);

    interface Factory {
        UserSupportComponent create(FelisComponent2 dependencies, FragmentActivity activity);
    }
}
