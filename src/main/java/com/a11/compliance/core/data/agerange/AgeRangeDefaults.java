package com.a11.compliance.core.data.agerange;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class AgeRangeDefaults {
  public static final long TIMEOUT;

  public static final List<String> COUNTRY_CODES;

  public static final List<String> REGION_CODES;

  static {
    // Kotlin Duration crosses into Java as its encoded long, not a millisecond count.
    TIMEOUT = DurationKt.toDuration(10, DurationUnit.SECONDS);
    // Country codes are upper case, region codes lower case.
    COUNTRY_CODES = CollectionsKt.listOf("BR");
    REGION_CODES = CollectionsKt.listOf("tx");
  }
}
