/*
 * AutoCloseable type with two suspend-style calls: b takes a BufferedSink, and j takes a
 * FileSystem and a Path.
 */
package coil3.network;

import kotlin.coroutines.Continuation;

import okio.BufferedSink;
import okio.FileSystem;
import okio.Path;

public interface o extends AutoCloseable {
    Object b(BufferedSink bufferedSink, Continuation continuation);

    Object j(FileSystem fileSystem, Path path, Continuation continuation);
}
