package ad.navidad.selection;

import app.ads.ActivityShowable;
import com.ixtenix.inventory.navidad.AdType$IxbeNiaGrid;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds an AdType$IxbeNiaGrid through newIxbeNiaAdUnit from the selection lifecycle and an
 * ActivityShowable. Each get() resolves both providers again, selection first, and calls the
 * factory method anew.
 */
public final class IxbeNiaGridFactory implements Factory<AdType$IxbeNiaGrid> {
   public final Provider<SelectionLifecycle> selectionProvider;
   public final Provider<ActivityShowable> settingsProvider;

   public IxbeNiaGridFactory(Provider<SelectionLifecycle> selectionProvider, Provider<ActivityShowable> settingsProvider) {
      this.selectionProvider = selectionProvider;
      this.settingsProvider = settingsProvider;
   }

   public static IxbeNiaGridFactory create(Provider<SelectionLifecycle> selectionProvider, Provider<ActivityShowable> settingsProvider) {
      return new IxbeNiaGridFactory(selectionProvider, settingsProvider);
   }

   /**
    * Argument order follows newIxbeNiaAdUnit's parameters.
    */
   public static AdType$IxbeNiaGrid provideInstance(SelectionLifecycle selectionLifecycle, ActivityShowable activityShowable) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newIxbeNiaAdUnit(selectionLifecycle, activityShowable));
   }

   @Override
   public AdType$IxbeNiaGrid get() {
      return provideInstance(this.selectionProvider.get(), this.settingsProvider.get());
   }
}
