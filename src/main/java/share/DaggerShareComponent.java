/*
 * Dagger-style implementation of ShareComponent. The factory checks that the parent component and
 * the activity are non-null and wraps them in a component. Each getShare call then builds a new
 * ShareImpl from the activity and the parent's main scope, main and compute dispatchers and
 * analytics. It also builds a new ScreenshotProcessorImpl on the compute dispatcher. Nothing is
 * cached, so two calls return distinct instances.
 */
package share;

import android.app.Activity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.share.Share;
import com.ixtenix.felis.share.ShareImpl;
import com.ixtenix.felis.share.util.ScreenshotProcessorImpl;

import dagger.internal.Preconditions;

public abstract class DaggerShareComponent {

    public static ShareComponent.ShareComponentBuilder builder() {
        return new ShareComponentFactory();
    }

    public static final class ShareComponentImpl implements ShareComponent {
        public final Activity activity;
        public final FelisComponent2 context;
        public final ShareComponentImpl self = this;

        public ShareComponentImpl(FelisComponent2 context, Activity activity) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public Share getShare() {
            return createShareImpl();
        }

        public ScreenshotProcessorImpl createScreenshotProcessor() {
            return new ScreenshotProcessorImpl(
                    this.activity,
                    Preconditions.checkNotNullFromComponent(context.getComputeDispatcher())
            );
        }

        public ShareImpl createShareImpl() {
            return new ShareImpl(
                    this.activity,
                    Preconditions.checkNotNullFromComponent(context.getMainScope()),
                    Preconditions.checkNotNullFromComponent(context.getMainDispatcher()),
                    Preconditions.checkNotNullFromComponent(context.getComputeDispatcher()),
                    Preconditions.checkNotNullFromComponent(context.getAnalytics()),
                    createScreenshotProcessor()
            );
        }
    }

    public static final class ShareComponentFactory implements ShareComponent.ShareComponentBuilder {

        public ShareComponentFactory() {
        }

        @Override
        public ShareComponent create(FelisComponent2 context, Activity activity) {
            // These null checks run before the component exists, rather than on first use.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(activity);
            return new ShareComponentImpl(context, activity);
        }
    }
}
