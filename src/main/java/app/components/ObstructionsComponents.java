package app.components;

import androidx.activity.ComponentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.ui.obstructions.DisplayObstructionsImpl;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;
import com.ixtenix.felis.ui.obstructions.provider.DeviceModelObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.NotchSafeAreaProvider;
import com.ixtenix.felis.ui.obstructions.provider.WindowObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.WindowObstructionsProvider_Factory;
import com.ixtenix.felis.ui.obstructions.provider.ChainObstructionsProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Wires the obstructions controller by hand with Dagger's runtime helpers. The factory checks its
 * three arguments and constructs a component, whose constructor stores them and runs initialize to
 * set up two providers. Each getObstructions call then assembles a new DisplayObstructionsImpl
 * from the activity, the lifecycle scope, the compute dispatcher, the config, the memoized window
 * provider and a chain provider built from the module's provider list. Environment info is read
 * from the dependencies component at each use.
 */
public abstract class ObstructionsComponents {
   public static ObstructionsComponent.ObstructionsComponentFactory createFactory() {
      return new ObstructionsComponents.ObstructionsComponentFactoryImpl();
   }

   public static final class ObstructionsComponentFactoryImpl implements ObstructionsComponent.ObstructionsComponentFactory {
      @Override
      public ObstructionsComponent create(FelisComponent2 dependencies, ComponentActivity activity, CoroutineScope lifecycleScope) {
         // Rejects null arguments up front with NullPointerException, so the stored fields can be
         // treated as non-null afterwards.
         Preconditions.checkNotNull(dependencies);
         Preconditions.checkNotNull(activity);
         Preconditions.checkNotNull(lifecycleScope);
         return new ObstructionsComponents.ObstructionsComponentImpl(dependencies, activity, lifecycleScope);
      }
   }

   public static final class ObstructionsComponentImpl implements ObstructionsComponent {
      public final ComponentActivity activity;
      /**
       * This field and windowObstructionsProvider are set only in initialize and stay null until
       * the constructor has called it.
       */
      public Provider infoProvider;
      public final CoroutineScope lifecycleScope;
      public final FelisComponent2 dependencies;
      public Provider windowObstructionsProvider;
      public final ObstructionsComponents.ObstructionsComponentImpl self;

      public ObstructionsComponentImpl(FelisComponent2 dependencies, ComponentActivity activity, CoroutineScope lifecycleScope) {
         this.self = this;
         this.activity = activity;
         this.lifecycleScope = lifecycleScope;
         this.dependencies = dependencies;
         // Runs last, so both provider fields are set before any getter can be reached.
         this.initialize(dependencies, activity, lifecycleScope);
      }

      public DeviceModelObstructionsProvider createInfoObstructionsProvider() {
         // Creates a new provider on each call, reading environment info afresh; a null from the
         // dependencies component throws.
         return new DeviceModelObstructionsProvider(Preconditions.<EnvironmentInfo>checkNotNullFromComponent(this.dependencies.getEnvironmentInfo()));
      }

      public NotchSafeAreaProvider createPositionProvider() {
         return new NotchSafeAreaProvider(Preconditions.<EnvironmentInfo>checkNotNullFromComponent(this.dependencies.getEnvironmentInfo()));
      }

      @Override
      public ObstructionsController getObstructions() {
         // Nothing is cached here: every call builds a new controller with new chain, notch and
         // device model providers, while the window provider instance is shared through the
         // DoubleCheck wrapper.
         return this.createDisplayObstructions();
      }

      public ChainObstructionsProvider createChainProvider() {
         // Wraps the module's provider list, so the chain holds the same window provider instance
         // that is also passed to DisplayObstructionsImpl on its own.
         return new ChainObstructionsProvider(this.createObstructionProviders());
      }

      public DisplayObstructionsImpl createDisplayObstructions() {
         return new DisplayObstructionsImpl(
            this.activity,
            this.lifecycleScope,
            Preconditions.<CoroutineDispatcher>checkNotNullFromComponent(this.dependencies.getComputeDispatcher()),
            (WindowObstructionsProvider) this.windowObstructionsProvider.get(),
            this.createChainProvider(),
            Preconditions.<Config>checkNotNullFromComponent(this.dependencies.getConfig())
         );
      }

      public final void initialize(FelisComponent2 dependencies, ComponentActivity activity, CoroutineScope lifecycleScope) {
         this.infoProvider = new ObstructionsComponents.ObstructionsComponentImpl.InfoProvider(dependencies);
         // DoubleCheck makes the window provider a lazily created single instance for this
         // component, so every get returns the same object.
         this.windowObstructionsProvider = DoubleCheck.provider(WindowObstructionsProvider_Factory.create(this.infoProvider));
      }

      public List createObstructionProviders() {
         // Argument order must match provideObstructionProviders: config, then window, notch safe
         // area and device model providers.
         return ObstructionProvidersModule.provideObstructionProviders(
            Preconditions.<Config>checkNotNullFromComponent(this.dependencies.getConfig()),
            (WindowObstructionsProvider) this.windowObstructionsProvider.get(),
            this.createPositionProvider(),
            this.createInfoObstructionsProvider()
         );
      }

      /**
       * Adapts the dependencies component into a Provider so it can feed the window provider
       * factory; each get re-reads environment info and throws if it is null.
       */
      public static final class InfoProvider implements Provider<EnvironmentInfo> {
         public final FelisComponent2 dependencies;

         public InfoProvider(FelisComponent2 dependencies) {
            this.dependencies = dependencies;
         }

         @Override
         public EnvironmentInfo get() {
            return Preconditions.<EnvironmentInfo>checkNotNullFromComponent(this.dependencies.getEnvironmentInfo());
         }
      }
   }
}
