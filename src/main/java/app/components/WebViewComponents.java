/*
 * Builds an injector that fills a web view fragment's dependencies. The factory null-checks the
 * dependencies component and the activity and wraps them. inject then passes a value to each of
 * five injector setters: an orientation sensor and an obstructions controller from the module
 * helpers, plus a connectivity observer, compliance and a JSON parser taken from the dependencies
 * component.
 */
package app.components;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;
import com.ixtenix.felis.ui.webview.WebViewFragment;
import com.ixtenix.felis.ui.webview.WebViewFragmentInjector;

import dagger.internal.Preconditions;

public abstract class WebViewComponents {
   public static WebViewInjector.WebViewInjectorFactory createFactory() {
      return new WebViewComponents.WebViewComponentsFactory();
   }

   public static final class WebViewComponentImpl extends WebViewInjector {
      public final FragmentActivity activity;
      public final WebViewComponents.WebViewComponentImpl self;
      public final FelisComponent2 dependencies;

      public WebViewComponentImpl(FelisComponent2 dependencies, FragmentActivity activity) {
         this.self = this;
         this.dependencies = dependencies;
         this.activity = activity;
      }

      /**
       * Obstructions are bound to the activity given when the injector was created, not to the
       * fragment being injected.
       */
      public ObstructionsController createObstructions() {
         return ActivityObstructionsModule.provideObstructions(this.activity);
      }

      /**
       * Each call creates new orientation and obstructions objects. A null from any of the three
       * dependency-component getters throws at that step, after the earlier setters have already
       * run on the fragment.
       */
      public final WebViewFragment injectMembers(WebViewFragment instance) {
         WebViewFragmentInjector.injectOrientation(instance, ScreenModule.provideScreenModel());
         WebViewFragmentInjector.injectConnectivityObserver(instance, Preconditions.<ConnectivityObserver>checkNotNullFromComponent(this.dependencies.getConnectivityObserver()));
         WebViewFragmentInjector.injectCompliance(instance, Preconditions.<Compliance>checkNotNullFromComponent(this.dependencies.getCompliance()));
         WebViewFragmentInjector.injectObstructions(instance, this.createObstructions());
         WebViewFragmentInjector.injectJsonParser(instance, Preconditions.<JsonParser>checkNotNullFromComponent(this.dependencies.getJsonParser()));
         return instance;
      }

      @Override
      public void inject(WebViewFragment instance) {
         this.injectMembers(instance);
      }
   }

   public static final class WebViewComponentsFactory implements WebViewInjector.WebViewInjectorFactory {
      @Override
      public WebViewInjector create(FelisComponent2 dependencies, FragmentActivity activity) {
         // Null arguments fail here, before any component exists.
         Preconditions.checkNotNull(dependencies);
         Preconditions.checkNotNull(activity);
         return new WebViewComponents.WebViewComponentImpl(dependencies, activity);
      }
   }
}
