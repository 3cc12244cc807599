/*
 * Builds Share objects for one Activity from app-wide components. builder() returns a factory
 * whose create checks both arguments for null, then wraps them in a ShareComponent. Each getShare
 * call builds a new ShareImpl, taking the IO dispatcher, scopes and analytics sink from
 * FelisComponents and adding a new screenshot processor; nothing is cached.
 */
package app.share;

import android.app.Activity;

import app.injection.FelisComponents;

import com.ixtenix.felis.share.Share;
import com.ixtenix.felis.share.ShareImpl;
import com.ixtenix.felis.share.util.ScreenshotProcessorImpl;

import dagger.internal.Preconditions;

public final class ShareComponentFactory {

    public static ShareProvider.Factory builder() {
        return new ShareComponentBuilder();
    }

    public static final class ShareComponentBuilder implements ShareProvider.Factory {

        @Override
        public ShareProvider create(FelisComponents appServices, Activity activity) {
            // Null arguments are rejected here, so the component's methods can use the fields
            // without checks later.
            Preconditions.checkNotNull(appServices);
            Preconditions.checkNotNull(activity);
            return new ShareComponent(appServices, activity);
        }
    }

    public static final class ShareComponent implements ShareProvider {

        public final ShareComponent self = this;
        public final Activity activity;
        public final FelisComponents appServices;

        public ShareComponent(FelisComponents appServices, Activity activity) {
            this.activity = activity;
            this.appServices = appServices;
        }

        public final ScreenshotProcessorImpl createScreenshotProcessor() {
            // checkNotNullFromComponent throws NullPointerException if the components object
            // returns a null network scope.
            return new ScreenshotProcessorImpl(activity, Preconditions.checkNotNullFromComponent(appServices.getNetworkScope()));
        }

        public final ShareImpl createShareImpl() {
            return new ShareImpl(
                    activity,
                    Preconditions.checkNotNullFromComponent(appServices.getIoDispatcher()),
                    Preconditions.checkNotNullFromComponent(appServices.getIoScope()),
                    Preconditions.checkNotNullFromComponent(appServices.getNetworkScope()),
                    Preconditions.checkNotNullFromComponent(appServices.getAnalyticsEventSink()),
                    createScreenshotProcessor()
            );
        }

        @Override
        public Share getShare() {
            // Returns a new ShareImpl, with its own screenshot processor, on each call; keep the
            // result if a single instance is needed.
            return createShareImpl();
        }
    }
}
