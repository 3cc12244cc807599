/*
 * Holds one generated resource id constant; the private constructor prevents instances.
 */
package coil3.core;

public final class R$id {
    public static int coil3_request_manager = 2131362029;
    private R$id() {
    }
}
