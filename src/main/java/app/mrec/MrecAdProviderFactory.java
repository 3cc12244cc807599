/*
 * Supplies MrecAdProvider objects. create() always hands out one shared factory instance, but
 * get() and newInstance() construct a new, unshared provider on every call.
 */
package app.mrec;

import dagger.internal.Factory;

public final class MrecAdProviderFactory implements Factory<MrecAdProvider> {
    public static MrecAdProviderFactory create() {
        return InstanceHolder.getInstance();
    }

    public static MrecAdProvider newInstance() {
        return new MrecAdProvider();
    }

    @Override
    public MrecAdProvider get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static MrecAdProviderFactory getInstance() {
            return instance;
        }

        public static final MrecAdProviderFactory instance = new MrecAdProviderFactory();
    }
}
