/*
 * Lets a backing factory create each thread, then renames it using a counter that all threads from
 * this factory share.
 */
package com.ixtenix.felis.core.util

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Thread factory that names its threads `felis-<name>-<number>`.
 */
internal class NamedThreadFactory(
  name: String,
  private val backingThreadFactory: ThreadFactory
) : ThreadFactory {

  private val namePattern = "felis-$name-%d"

  private val threadCount = AtomicLong()

  override fun newThread(runnable: Runnable): Thread {
    return backingThreadFactory.newThread(runnable).apply {
      // Numbering starts at 0, and Locale.ROOT keeps the digits ASCII whatever the device locale
      // is.
      name = namePattern.format(Locale.ROOT, threadCount.getAndIncrement())
    }
  }
}
