/*
 * Constant defaults for age range checks: a timeout of 10 seconds, stored as 10000, plus one-entry
 * lists of country codes and region codes.
 */
package com.a11.compliance.core.data.agerange;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public abstract class AgeRangeDefaults {
  public static final long TIMEOUT;

  public static final List<String> COUNTRY_CODES;

  public static final List<String> REGION_CODES;

  static {
    // In milliseconds, as withTimeout(Long) takes it.
    TIMEOUT = TimeUnit.SECONDS.toMillis(10);
    COUNTRY_CODES = CollectionsKt.listOf("BR");
    REGION_CODES = CollectionsKt.listOf("tx");
  }
}
