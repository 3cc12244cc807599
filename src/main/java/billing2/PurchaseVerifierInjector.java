package billing2;

import preferences.PreferencesProvider;

public abstract class PurchaseVerifierInjector {
    /**
     * Overwrites the converter's jsonParser field with the given provider.
     */
    public static void injectSource(PurchaseVerificationConverter converter, PreferencesProvider provider) {
        converter.jsonParser = provider;
    }
}
