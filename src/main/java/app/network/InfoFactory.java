/*
 * Maps the AppInfo2 from the provider to an EnvironmentInfo through
 * InfoServiceLocator.unwrapEnvironment, fresh on each get(). A null EnvironmentInfo throws
 * NullPointerException instead of reaching the caller.
 */
package app.network;

import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InfoFactory implements Factory {
	public final Provider appInfoProvider;

	public InfoFactory(Provider appInfoProvider) {
		this.appInfoProvider = appInfoProvider;
	}

	public static InfoFactory create(Provider appInfoProvider) {
		return new InfoFactory(appInfoProvider);
	}

	public static EnvironmentInfo provideInfo(AppInfo2 appInfo2) {
		return Preconditions.checkNotNullFromProvides(InfoServiceLocator.unwrapEnvironment(appInfo2));
	}

	@Override
	public EnvironmentInfo get() {
		return provideInfo((AppInfo2) appInfoProvider.get());
	}
}
