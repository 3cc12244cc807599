package app.lornetia.di;

import com.ixtenix.felis.aas.ZenvaRio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Abstract, so never instantiated; each call asks LorneTiaModule again.
 */
public abstract class ZenvaRioProvider implements Factory {
    public static ZenvaRio provideZenvaRio() {
        return (ZenvaRio) Preconditions.checkNotNullFromProvides(LorneTiaModule.INSTANCE.provideZenvaRio());
    }
}
