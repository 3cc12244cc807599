/*
 * Runs a block while holding an OS lock on the stream's file channel: shared for reading,
 * exclusive for writing.
 */
package com.ixtenix.felis.core.util

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.FileLock

fun <T> FileInputStream.withSharedLock(delegate: (input: InputStream) -> T): T {
    var lock: FileLock? = null
    try {
        // Spans from zero to Long.MAX_VALUE so bytes appended later stay covered.
        lock = channel.lock(0, Long.MAX_VALUE, true)
        return delegate(this)
    } finally {
        // A failed release is swallowed so it cannot replace the block's result or exception.
        runCatching { lock?.release() }
    }
}

fun <T> FileOutputStream.withExclusiveLock(delegate: (output: OutputStream) -> T): T {
    var lock: FileLock? = null
    try {
        lock = channel.lock()
        return delegate(this)
    } finally {
        runCatching { lock?.release() }
    }
}
