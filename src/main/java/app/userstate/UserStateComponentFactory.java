/*
 * Assembles a UserState for one FragmentActivity from dependencies exposed by a FelisComponent2.
 * builder().create() null-checks both arguments and returns a component whose initialize chains a
 * Retrofit provider into an AppUsersApi provider. getUserState then builds a new UserStateImpl on
 * every call and takes the remaining values straight from the app component.
 */
package app.userstate;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;
import app.network.AppUsersApi;

import com.ixtenix.felis.userstate.UserState;
import com.ixtenix.felis.userstate.UserStateImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class UserStateComponentFactory {
    public static UserStateProvider.UserStateFactory builder() {
        return new UserStateComponentBuilderImpl();
    }

    public static final class UserStateComponentBuilderImpl implements UserStateProvider.UserStateFactory {
        @Override
        public UserStateProvider create(FelisComponent2 appComponent, FragmentActivity activity) {
            Preconditions.checkNotNull(appComponent);
            Preconditions.checkNotNull(activity);
            return new UserStateComponentImpl(appComponent, activity);
        }
    }

    public static final class UserStateComponentImpl implements UserStateProvider {
        public final UserStateComponentImpl component;
        public final FelisComponent2 appComponent;
        public final FragmentActivity activity;
        public Provider<Retrofit> retrofitProvider;
        public Provider<AppUsersApi> apiServiceProvider;

        public UserStateComponentImpl(FelisComponent2 appComponent, FragmentActivity activity) {
            this.component = this;
            this.activity = activity;
            this.appComponent = appComponent;
            initialize(appComponent, activity);
        }

        public final void initialize(FelisComponent2 appComponent, FragmentActivity activity) {
            // RetrofitServiceProvider reads the Retrofit from the app component on each get(),
            // with no caching at this level.
            this.retrofitProvider = new RetrofitServiceProvider(appComponent);
            // This provider is not wrapped in DoubleCheck, so each direct get() builds a new
            // AppUsersApi; createUserState wraps it in DoubleCheck.lazy instead.
            this.apiServiceProvider = ApiServiceFactory.create(this.retrofitProvider);
        }

        @Override
        public UserState getUserState() {
            return createUserState();
        }

        public final UserStateImpl createUserState() {
            // DoubleCheck.lazy defers creating the AppUsersApi until the UserStateImpl first asks
            // for it and then reuses it. That reuse holds only within this one UserStateImpl,
            // because each call here makes a new lazy. Every app-component value is null-checked,
            // and a null one throws when the state is created.
            return new UserStateImpl(this.activity, DoubleCheck.lazy(this.apiServiceProvider),
                Preconditions.checkNotNullFromComponent(this.appComponent.getCommonQueryParamsProvider()), Preconditions.checkNotNullFromComponent(this.appComponent.getEnvironmentInfo()),
                Preconditions.checkNotNullFromComponent(this.appComponent.getDefaultScope()), Preconditions.checkNotNullFromComponent(this.appComponent.getMainScope()));
        }

        public static final class RetrofitServiceProvider implements Provider<Retrofit> {
            public final FelisComponent2 appComponent;

            public RetrofitServiceProvider(FelisComponent2 appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public Retrofit get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getRetrofit());
            }
        }
    }
}
