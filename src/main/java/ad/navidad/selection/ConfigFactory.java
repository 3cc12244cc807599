/*
 * Creates an ActivityShowable by resolving five providers and passing them to
 * AdUnitModule.INSTANCE.createConfig. The graph either calls get(), which resolves the providers
 * itself, or calls the static provideConfig when it already holds the instances. Both routes end
 * in the same module call and the same null check. Nothing is cached, so each get() asks
 * createConfig again.
 */
package ad.navidad.selection;

import app.ads.ActivityShowable;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import event.AdEventFactory;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<ActivityShowable> {
  /**
   * Supplies a DisplayStrategyProvider despite its name; the other fields likewise carry types
   * unrelated to their names, for instance clockProvider yields a TaskExecutor and contextProvider
   * an AppServices.
   */
  public final Provider<DisplayStrategyProvider> cacheProvider;

  public final Provider<AdResultSink> configProvider;
  public final Provider<TaskExecutor> clockProvider;
  public final Provider<AppServices> contextProvider;
  public final Provider<AdEventFactory> settingsProvider;

  public ConfigFactory(
      Provider<DisplayStrategyProvider> cacheProvider,
      Provider<AdResultSink> configProvider,
      Provider<TaskExecutor> clockProvider,
      Provider<AppServices> contextProvider,
      Provider<AdEventFactory> settingsProvider) {
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ConfigFactory create(
      Provider<DisplayStrategyProvider> cacheProvider,
      Provider<AdResultSink> configProvider,
      Provider<TaskExecutor> clockProvider,
      Provider<AppServices> contextProvider,
      Provider<AdEventFactory> settingsProvider) {
    return new ConfigFactory(cacheProvider, configProvider, clockProvider, contextProvider, settingsProvider);
  }

  public static ActivityShowable provideConfig(
      DisplayStrategyProvider cacheProvider,
      AdResultSink configProvider,
      TaskExecutor clockProvider,
      AppServices contextProvider,
      AdEventFactory settingsProvider) {
    // The arguments reach createConfig in their declared order; a null result throws a
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(AdUnitModule.INSTANCE.createConfig(cacheProvider, configProvider, clockProvider, contextProvider, settingsProvider));
  }

  @Override
  public ActivityShowable get() {
    return provideConfig(cacheProvider.get(), configProvider.get(), clockProvider.get(), contextProvider.get(), settingsProvider.get());
  }
}
