/*
 * Dagger factory with no dependencies that returns a new ThreadCategorizer on every get. create
 * hands out one shared factory.
 */
package com.ixtenix.felis.core.threadstatistics;

import dagger.internal.Factory;

public final class ThreadStatisticsTrackerFactory implements Factory<ThreadCategorizer> {
  @Override
  public ThreadCategorizer get() {
    return newTracker();
  }

  public static ThreadStatisticsTrackerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThreadCategorizer newTracker() {
    return new ThreadCategorizer();
  }

  /**
   * Lazy holder: the JVM initializes INSTANCE when create first touches this class.
   */
  public abstract static class InstanceHolder {

    public static final ThreadStatisticsTrackerFactory INSTANCE = new ThreadStatisticsTrackerFactory();

  }
}
