package app.screen;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument function that calls ServiceLocator.getRtbService, discards the result and returns
 * null.
 */
public final class RefreshScreenAction implements Function0 {
    @Override
    public final Object invoke() {
        ServiceLocator.getRtbService();
        return null;
    }
}
