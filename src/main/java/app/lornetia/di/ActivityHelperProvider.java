package app.lornetia.di;

import androidx.fragment.app.FragmentActivity;

import app.ads3.FullScreenAdsBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Abstract, so never instantiated. Each call passes the given activity through to
 * LorneTiaModule.
 */
public abstract class ActivityHelperProvider implements Factory {
    public static FullScreenAdsBridge provideActivityHelper(FragmentActivity fragmentActivity) {
        return (FullScreenAdsBridge) Preconditions.checkNotNullFromProvides(LorneTiaModule.INSTANCE.provideActivityHelper(fragmentActivity));
    }
}
