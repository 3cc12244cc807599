/*
 * Implements UserSupportComponent.Factory. factory() returns a factory whose create() null-checks
 * the FelisComponent2 dependencies and the activity, then builds a component bound to them.
 * Construction wires a context provider that reads from the dependencies and a preferences
 * provider wrapped in DoubleCheck, so SharedPreferences is created at most once per component.
 * getUserSupport() and inject() both go through createRepository, which passes that preferences
 * provider lazily along with the networking, context and IO dispatcher taken from the
 * dependencies.
 */
package usersupport.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.usersupport.UserSupport;
import com.ixtenix.felis.usersupport.UserSupportImpl;
import com.ixtenix.felis.usersupport.data.UserSupportDataFactory;
import com.ixtenix.felis.usersupport.data.UserSupportRepositoryImpl;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the user-support objects for one activity from the FelisComponent2 dependencies. Every
 * getUserSupport() or inject() call builds fresh objects, and they all share one preferences
 * provider.
 */
public final class UserSupportComponents {
    /**
     * Keeps the activity and dependencies given to create(). Its providers are built once in the
     * constructor, while repositories and UserSupport objects are built on every call.
     */
    private static final class UserSupportComponentImpl implements UserSupportComponent {
        private final FragmentActivity activity;

        private final FelisComponent2 dependencies;

        private final UserSupportComponentImpl self = this;

        private Provider<Context> contextProvider;

        /**
         * Wrapped in DoubleCheck, so the first get() creates the preferences and later calls reuse
         * them across every repository this component builds.
         */
        private Provider<SharedPreferences> preferencesProvider;

        private UserSupportComponentImpl(FelisComponent2 dependenciesParam,
                FragmentActivity activityParam) {
            dependencies = dependenciesParam;
            activity = activityParam;

            initialize(dependenciesParam, activityParam);
        }

        /**
         * Makes a new repository on each call. DoubleCheck.lazy defers fetching the preferences
         * until the repository asks for them. Each dependency accessor is null-checked and throws
         * if it returns null.
         */
        private UserSupportRepositoryImpl createRepository() {
            return new UserSupportRepositoryImpl(
                    Preconditions.checkNotNullFromComponent(dependencies.getNetworking()),
                    DoubleCheck.lazy(preferencesProvider),
                    Preconditions.checkNotNullFromComponent(dependencies.getContext()),
                    Preconditions.checkNotNullFromComponent(dependencies.getIoDispatcher()));
        }

        /**
         * Sets the config and a fresh repository on the fragment through the injector, then
         * returns the same fragment.
         */
        private UserSupportDialogFragment injectDialog(UserSupportDialogFragment fragment) {
            UserSupportDialogInjector.injectConfig(fragment,
                    Preconditions.checkNotNullFromComponent(dependencies.getConfig()));
            UserSupportDialogInjector.injectUserSupportData(fragment, createRepository());
            return fragment;
        }

        /**
         * Runs in the constructor before any other method, which matters because createRepository
         * reads preferencesProvider.
         */
        private void initialize(FelisComponent2 dependenciesParam,
                FragmentActivity activityParam) {
            contextProvider = new ContextProvider(dependenciesParam);
            preferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(contextProvider,
                    UserSupportDataFactory.create()));
        }

        @Override
        public UserSupport getUserSupport() {
            return createUserSupport();
        }

        @Override
        public void inject(UserSupportDialogFragment fragment) {
            injectDialog(fragment);
        }

        /**
         * Combines a new repository with the stored activity and with the config and main scope
         * taken from the dependencies.
         */
        private UserSupportImpl createUserSupport() {
            return new UserSupportImpl(createRepository(), activity,
                    Preconditions.checkNotNullFromComponent(dependencies.getConfig()),
                    Preconditions.checkNotNullFromComponent(dependencies.getMainScope()));
        }

        /**
         * Reads the context from the dependencies on each get() and fails if it is null. The
         * DoubleCheck preferences provider calls it only until preferences are first created.
         */
        private static final class ContextProvider implements Provider<Context> {
            private final FelisComponent2 dependencies;

            ContextProvider(FelisComponent2 dependenciesParam) {
                dependencies = dependenciesParam;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getContext());
            }
        }
    }

    private static final class ComponentFactory implements UserSupportComponent.Factory {
        private ComponentFactory() {

        }

        @Override
        public UserSupportComponent create(FelisComponent2 dependencies,
                FragmentActivity activity) {
            // Both arguments are checked here, so the component receives non-null dependencies and
            // a non-null activity.
            Preconditions.checkNotNull(dependencies);
            Preconditions.checkNotNull(activity);
            return new UserSupportComponentImpl(dependencies, activity);
        }
    }

    /**
     * Returns a new factory on each call. The factory holds no state.
     */
    public static UserSupportComponent.Factory factory() {
        return new ComponentFactory();
    }
}
