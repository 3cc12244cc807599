/*
 * Declares one suspend-style call taking l, a two-argument block and a continuation.
 */
package coil3.network;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface g {
    Object a(l request, Function2 block, Continuation continuation);
}
