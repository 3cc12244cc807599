/*
 * Fills a WebViewFragment's fields with an orientation sensor, a connectivity observer,
 * compliance, an obstructions view and a JSON parser. The factory null-checks the components and
 * the activity. Each inject call builds a fresh obstructions view for the stored activity and
 * pulls the remaining dependencies from FelisComponents with null checks.
 */
package app.display;

import androidx.fragment.app.FragmentActivity;

import app.injection.FelisComponents;

import com.ixtenix.felis.ui.obstructions.ObstructionsView;
import com.ixtenix.felis.ui.webview.WebViewFragment;
import com.ixtenix.felis.ui.webview.WebViewFragmentInjector;

import dagger.internal.Preconditions;

public final class DaggerWebViewComponent {
    public static WebViewComponent.Factory factory() {
        return new WebViewFactory();
    }

    public static final class WebViewComponentImpl extends WebViewComponent {
        public final FragmentActivity activity;
        public final FelisComponents components;
        public final WebViewComponentImpl self = this;

        public WebViewComponentImpl(FelisComponents components,
                             FragmentActivity activity) {
            this.components = components;
            this.activity = activity;
        }

        /**
         * Returns the instance it was given, with five dependencies set. A null from the
         * components fails at that dependency's injection, leaving the earlier ones already set.
         */
        public final WebViewFragment injectFields(WebViewFragment instance) {
            WebViewFragmentInjector.injectOrientation(instance, OrientationProviderFactory.create());
            WebViewFragmentInjector.injectConnectivityObserver(instance, Preconditions.checkNotNullFromComponent(components.getConnectivityObserver()));
            WebViewFragmentInjector.injectCompliance(instance, Preconditions.checkNotNullFromComponent(components.getCompliance()));
            WebViewFragmentInjector.injectObstructions(instance, obstructionsView());
            WebViewFragmentInjector.injectJsonParser(instance, Preconditions.checkNotNullFromComponent(components.getJsonParser()));
            return instance;
        }

        /**
         * Builds a new view for the stored activity on every call.
         */
        public final ObstructionsView obstructionsView() {
            return DisplayObstructionsFactory.create(activity);
        }

        @Override
        public void inject(WebViewFragment fragment) {
            injectFields(fragment);
        }
    }

    public static final class WebViewFactory implements WebViewComponent.Factory {
        public WebViewFactory() {
        }

        @Override
        public WebViewComponent create(FelisComponents components, FragmentActivity activity) {
            // Both arguments are checked before the component is created.
            Preconditions.checkNotNull(components);
            Preconditions.checkNotNull(activity);
            return new WebViewComponentImpl(components, activity);
        }
    }
}
