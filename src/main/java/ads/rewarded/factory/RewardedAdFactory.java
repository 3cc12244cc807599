/*
 * Dagger provider whose get builds a new EvaluatorFactory on every call, with no caching.
 * InstanceHolder keeps the one shared RewardedAdFactory, created when that holder class is first
 * initialized.
 */
package ads.rewarded.factory;

import dagger.internal.Factory;

public final class RewardedAdFactory implements Factory<EvaluatorFactory> {
    @Override
    public EvaluatorFactory get() {
        return newAdapter();
    }

    public static RewardedAdFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static EvaluatorFactory newAdapter() {
        return new EvaluatorFactory();
    }

    public static final class InstanceHolder {
        public static final RewardedAdFactory INSTANCE = new RewardedAdFactory();

        public static RewardedAdFactory getInstance() {
            return INSTANCE;
        }
    }
}
