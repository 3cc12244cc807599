/*
 * Runs a block while holding a lock on the stream's channel, shared for input streams and
 * exclusive for output streams, and releases the lock even if the block throws.
 */
package com.ixtenix.felis.core.util

import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileLock

@JvmSynthetic
internal inline fun <T> FileInputStream.withSharedLock(delegate: (FileInputStream) -> T): T {
  var lock: FileLock? = null
  return try {
    lock = channel.lock(0, Long.MAX_VALUE, true)

    delegate(this)
  } finally {
    // A failed release is swallowed, so the block's result or exception is what the caller sees.
    runCatching {
      lock?.release()
    }
  }
}

@JvmSynthetic
internal inline fun <T> FileOutputStream.withExclusiveLock(delegate: (FileOutputStream) -> T): T {
  var lock: FileLock? = null
  return try {
    lock = channel.lock()

    delegate(this)
  } finally {
    runCatching {
      lock?.release()
    }
  }
}
