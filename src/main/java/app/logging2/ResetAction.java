/*
 * Kotlin no-argument function that calls ServiceRegistry.defaultImpl when invoked, then returns
 * null.
 */
package app.logging2;

import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    @Override
    public final Object invoke() {
        ServiceRegistry.defaultImpl();
        return null;
    }
}
