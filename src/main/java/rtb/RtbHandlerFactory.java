/*
 * Dagger factory for RtbImpl: each get() asks the provider for a repository and builds a new
 * RtbImpl, so no instance is cached here; newHandler allows construction without a provider.
 */
package rtb;

import com.ixtenix.felis.core.rtb.repository.RtbRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RtbHandlerFactory implements Factory<RtbImpl> {
    public final Provider<RtbRepository> repositoryProvider;

    public RtbHandlerFactory(Provider<RtbRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static RtbHandlerFactory create(Provider<RtbRepository> repositoryProvider) {
        return new RtbHandlerFactory(repositoryProvider);
    }

    public static RtbImpl newHandler(RtbRepository rtbRepository) {
        return new RtbImpl(rtbRepository);
    }

    @Override
    public RtbImpl get() {
        return newHandler(repositoryProvider.get());
    }
}
