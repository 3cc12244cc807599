/*
 * Dagger factory that builds a new LegacyEventMapper on each get(), handing it the JsonParser
 * provider wrapped as a Lazy, so the parser is only resolved when the mapper first asks for it.
 */
package com.ixtenix.felis.core.analytics;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import javax.inject.Provider;

public final class AnalyticsEncoderFactory implements Factory<LegacyEventMapper> {

    public final Provider<JsonParser> jsonParserProvider;

    public AnalyticsEncoderFactory(Provider<JsonParser> provider) {
        this.jsonParserProvider = provider;
    }

    public static AnalyticsEncoderFactory create(Provider<JsonParser> provider) {
        return new AnalyticsEncoderFactory(provider);
    }

    public static LegacyEventMapper newInstance(Lazy<JsonParser> provider) {
        return new LegacyEventMapper(provider);
    }

    @Override
    public LegacyEventMapper get() {
        // DoubleCheck.lazy makes the Lazy cache its first value, so one mapper sees the same
        // parser on every later access.
        return newInstance(DoubleCheck.lazy(this.jsonParserProvider));
    }
}
