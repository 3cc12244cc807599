/*
 * Builds an AdSelectorProcessorFactory for Dagger from twenty-five AdUnitResultStorage providers
 * and one NotificationClient provider. The constructor and the static create only store the
 * providers, so no dependency is resolved when the factory is built. Each get() call pulls one
 * value from every provider in a fixed order and hands them to newSelector, which calls the
 * AdSelectorProcessorFactory constructor. All twenty-five storages share one type, so the compiler
 * cannot catch a swapped position. The argument order in create, the constructor, get and
 * newSelector must therefore match each other and the target constructor.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.NotificationClient;
import dagger.internal.Factory;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

/**
 * Implements Dagger's Factory so that get() can supply an AdSelectorProcessorFactory wherever one
 * is injected.
 */
public final class SelectorFactory implements Factory<AdSelectorProcessorFactory> {

  /**
   * Each providerN holds the storage for position N of the AdSelectorProcessorFactory constructor,
   * and only the field number ties it to that position.
   */
  public final Provider<AdUnitResultStorage> provider1;
  public final Provider<AdUnitResultStorage> provider2;
  public final Provider<AdUnitResultStorage> provider3;
  public final Provider<AdUnitResultStorage> provider4;
  public final Provider<AdUnitResultStorage> provider5;
  public final Provider<AdUnitResultStorage> provider6;
  public final Provider<AdUnitResultStorage> provider7;
  public final Provider<AdUnitResultStorage> provider8;
  public final Provider<AdUnitResultStorage> provider9;
  public final Provider<AdUnitResultStorage> provider10;
  public final Provider<AdUnitResultStorage> provider11;
  public final Provider<AdUnitResultStorage> provider12;
  public final Provider<AdUnitResultStorage> provider13;
  public final Provider<AdUnitResultStorage> provider14;
  public final Provider<AdUnitResultStorage> provider15;
  public final Provider<AdUnitResultStorage> provider16;
  public final Provider<AdUnitResultStorage> provider17;
  public final Provider<AdUnitResultStorage> provider18;
  public final Provider<AdUnitResultStorage> provider19;
  public final Provider<AdUnitResultStorage> provider20;
  public final Provider<AdUnitResultStorage> provider21;
  public final Provider<AdUnitResultStorage> provider22;
  public final Provider<AdUnitResultStorage> provider23;
  public final Provider<AdUnitResultStorage> provider24;
  public final Provider<AdUnitResultStorage> provider25;
  /**
   * Supplies the twenty-sixth and last constructor argument, the NotificationClient, which is the
   * only dependency of a different type.
   */
  public final Provider<NotificationClient> rtbProvider;

  /**
   * The last parameter is named provider26 but is stored in rtbProvider. Every other parameter
   * goes into the field with its own name.
   */
  public SelectorFactory(Provider<AdUnitResultStorage> provider1, Provider<AdUnitResultStorage> provider2, Provider<AdUnitResultStorage> provider3, Provider<AdUnitResultStorage> provider4, Provider<AdUnitResultStorage> provider5, Provider<AdUnitResultStorage> provider6, Provider<AdUnitResultStorage> provider7, Provider<AdUnitResultStorage> provider8, Provider<AdUnitResultStorage> provider9, Provider<AdUnitResultStorage> provider10, Provider<AdUnitResultStorage> provider11, Provider<AdUnitResultStorage> provider12, Provider<AdUnitResultStorage> provider13, Provider<AdUnitResultStorage> provider14, Provider<AdUnitResultStorage> provider15, Provider<AdUnitResultStorage> provider16, Provider<AdUnitResultStorage> provider17, Provider<AdUnitResultStorage> provider18, Provider<AdUnitResultStorage> provider19, Provider<AdUnitResultStorage> provider20, Provider<AdUnitResultStorage> provider21, Provider<AdUnitResultStorage> provider22, Provider<AdUnitResultStorage> provider23, Provider<AdUnitResultStorage> provider24, Provider<AdUnitResultStorage> provider25, Provider<NotificationClient> provider26) {
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
    this.provider13 = provider13;
    this.provider14 = provider14;
    this.provider15 = provider15;
    this.provider16 = provider16;
    this.provider17 = provider17;
    this.provider18 = provider18;
    this.provider19 = provider19;
    this.provider20 = provider20;
    this.provider21 = provider21;
    this.provider22 = provider22;
    this.provider23 = provider23;
    this.provider24 = provider24;
    this.provider25 = provider25;
    // The twenty-sixth provider is renamed here, so a caller passing arguments by position must
    // still put the NotificationClient provider last.
    this.rtbProvider = provider26;
  }

  /**
   * Does the same as calling the constructor directly, taking the same twenty-six providers in the
   * same order.
   */
  public static SelectorFactory create(Provider<AdUnitResultStorage> provider1, Provider<AdUnitResultStorage> provider2, Provider<AdUnitResultStorage> provider3, Provider<AdUnitResultStorage> provider4, Provider<AdUnitResultStorage> provider5, Provider<AdUnitResultStorage> provider6, Provider<AdUnitResultStorage> provider7, Provider<AdUnitResultStorage> provider8, Provider<AdUnitResultStorage> provider9, Provider<AdUnitResultStorage> provider10, Provider<AdUnitResultStorage> provider11, Provider<AdUnitResultStorage> provider12, Provider<AdUnitResultStorage> provider13, Provider<AdUnitResultStorage> provider14, Provider<AdUnitResultStorage> provider15, Provider<AdUnitResultStorage> provider16, Provider<AdUnitResultStorage> provider17, Provider<AdUnitResultStorage> provider18, Provider<AdUnitResultStorage> provider19, Provider<AdUnitResultStorage> provider20, Provider<AdUnitResultStorage> provider21, Provider<AdUnitResultStorage> provider22, Provider<AdUnitResultStorage> provider23, Provider<AdUnitResultStorage> provider24, Provider<AdUnitResultStorage> provider25, Provider<NotificationClient> provider26) {
    return new SelectorFactory(provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26);
  }

  /**
   * Calls get() on all twenty-six providers on every invocation, from provider1 through
   * rtbProvider, left to right as Java evaluates arguments. Whether two results share storages
   * therefore depends on how each provider is scoped.
   */
  @Override
  public AdSelectorProcessorFactory get() {
    // A provider that throws stops the call before newSelector runs, and the providers later in
    // the list are then never asked.
    return newSelector(
        provider1.get(), 
        provider2.get(), 
        provider3.get(), 
        provider4.get(), 
        provider5.get(), 
        provider6.get(), 
        provider7.get(), 
        provider8.get(), 
        provider9.get(), 
        provider10.get(), 
        provider11.get(), 
        provider12.get(), 
        provider13.get(), 
        provider14.get(), 
        provider15.get(), 
        provider16.get(), 
        provider17.get(), 
        provider18.get(), 
        provider19.get(), 
        provider20.get(), 
        provider21.get(), 
        provider22.get(), 
        provider23.get(), 
        provider24.get(), 
        provider25.get(), 
        rtbProvider.get());
  }

  /**
   * Builds the factory from already resolved values, which lets a caller skip the providers. It
   * does no null or duplicate checks and passes each value straight through by position.
   */
  public static AdSelectorProcessorFactory newSelector(AdUnitResultStorage storage1, AdUnitResultStorage storage2, AdUnitResultStorage storage3, AdUnitResultStorage storage4, AdUnitResultStorage storage5, AdUnitResultStorage storage6, AdUnitResultStorage storage7, AdUnitResultStorage storage8, AdUnitResultStorage storage9, AdUnitResultStorage storage10, AdUnitResultStorage storage11, AdUnitResultStorage storage12, AdUnitResultStorage storage13, AdUnitResultStorage storage14, AdUnitResultStorage storage15, AdUnitResultStorage storage16, AdUnitResultStorage storage17, AdUnitResultStorage storage18, AdUnitResultStorage storage19, AdUnitResultStorage storage20, AdUnitResultStorage storage21, AdUnitResultStorage storage22, AdUnitResultStorage storage23, AdUnitResultStorage storage24, AdUnitResultStorage storage25, NotificationClient notificationClient) {
    return new AdSelectorProcessorFactory(storage1, storage2, storage3, storage4, storage5, storage6, storage7, storage8, storage9, storage10, storage11, storage12, storage13, storage14, storage15, storage16, storage17, storage18, storage19, storage20, storage21, storage22, storage23, storage24, storage25, notificationClient);
  }
}
