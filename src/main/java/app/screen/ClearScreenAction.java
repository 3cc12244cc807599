package app.screen;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument function that calls ServiceLocator.getAdService, discards the result and returns
 * null.
 */
public final class ClearScreenAction implements Function0 {
    @Override
    public final Object invoke() {
        ServiceLocator.getAdService();
        return null;
    }
}
