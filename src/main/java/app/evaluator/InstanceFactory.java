/*
 * Dagger factory for EvaluatorFactory: get and newInstance each build a new one, while getInstance
 * returns one shared factory created when Holder is first used.
 */
package app.evaluator;

import dagger.internal.Factory;

public final class InstanceFactory implements Factory<EvaluatorFactory> {
    @Override
    public EvaluatorFactory get() {
        return newInstance();
    }

    public static InstanceFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static EvaluatorFactory newInstance() {
        return new EvaluatorFactory();
    }

    public static abstract class Holder {
        public static final InstanceFactory INSTANCE = new InstanceFactory();
    }
}
