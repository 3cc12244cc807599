package billing2;

import dagger.Lazy;

public abstract class PurchaseVerifierInjector {
    /**
     * Overwrites the converter's jsonParser field with the given provider.
     */
    public static void injectSource(PurchaseVerificationConverter converter, Lazy provider) {
        converter.jsonParser = provider;
    }
}
