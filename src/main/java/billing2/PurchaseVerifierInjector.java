/*
 * Assigns a lazily resolved JSON parser to a converter's jsonParser field after construction.
 */
package billing2;

import dagger.Lazy;

public abstract class PurchaseVerifierInjector {
    public static void injectJsonParser(PurchaseVerificationConverter converter, Lazy jsonParser) {
        converter.jsonParser = jsonParser;
    }
}
