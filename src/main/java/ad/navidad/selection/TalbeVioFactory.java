package ad.navidad.selection;

import app.ads.ActivityShowable;
import com.ixtenix.inventory.navidad.AdType$TalbeVio;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds an AdType$TalbeVio through newTalbeVioAdUnit. IxbeNiaGridFactory takes the same two
 * inputs for a different unit type. Each get() resolves both providers afresh and calls the
 * factory method again.
 */
public final class TalbeVioFactory implements Factory<AdType$TalbeVio> {
   public final Provider<SelectionLifecycle> selectionProvider;
   public final Provider<ActivityShowable> settingsProvider;

   public TalbeVioFactory(Provider<SelectionLifecycle> selectionProvider, Provider<ActivityShowable> settingsProvider) {
      this.selectionProvider = selectionProvider;
      this.settingsProvider = settingsProvider;
   }

   public static TalbeVioFactory create(Provider<SelectionLifecycle> selectionProvider, Provider<ActivityShowable> settingsProvider) {
      return new TalbeVioFactory(selectionProvider, settingsProvider);
   }

   /**
    * Arguments follow newTalbeVioAdUnit's parameter order.
    */
   public static AdType$TalbeVio provideInstance(SelectionLifecycle selectionLifecycle, ActivityShowable activityShowable) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newTalbeVioAdUnit(selectionLifecycle, activityShowable));
   }

   @Override
   public AdType$TalbeVio get() {
      return provideInstance(this.selectionProvider.get(), this.settingsProvider.get());
   }
}
