package com.ixtenix.felis.core.threadstatistics;

import dagger.internal.Factory;

/**
 * Creates instances of a class {@link ThreadCategorizer}
 */
public final class ThreadStatisticsFactory implements Factory<ThreadCategorizer> {

  public ThreadStatisticsFactory() {
  }

  public static ThreadStatisticsFactory create() {
    // Shared stateless instance, initialised thread-safely on first access to Holder.
    return Holder.getInstance();
  }

  @Override
  public ThreadCategorizer get() {
    // Every call returns a new ThreadCategorizer, because this factory caches nothing.
    return newInstance();
  }

  /**
   * Creates a new instance of a class {@link ThreadCategorizer}
   *
   * @return an instance of a class {@link ThreadCategorizer}
   */
  public static ThreadCategorizer newInstance() {
    return new ThreadCategorizer();
  }

  public static final class Holder {
    public static final ThreadStatisticsFactory INSTANCE = new ThreadStatisticsFactory();

    public static ThreadStatisticsFactory getInstance() {
      return INSTANCE;
    }
  }
}
