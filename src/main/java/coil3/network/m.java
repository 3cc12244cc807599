/*
 * Declares one suspend-style call receiving a BufferedSink and a continuation.
 */
package coil3.network;

import kotlin.coroutines.Continuation;

import okio.BufferedSink;

public interface m {
    Object b(BufferedSink bufferedSink, Continuation continuation);
}
