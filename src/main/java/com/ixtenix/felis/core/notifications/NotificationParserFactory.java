/*
 * Builds NotificationParser objects for Dagger from a single JsonParser provider. get() resolves
 * the provider and passes the result to newInstance, which constructs a new parser on each call.
 * newInstance can also be called directly with a JsonParser already in hand.
 */
package com.ixtenix.felis.core.notifications;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationParserFactory implements Factory<NotificationParser> {
    public final Provider<JsonParser> parserProvider;

    public NotificationParserFactory(Provider<JsonParser> parserProvider) {
        this.parserProvider = parserProvider;
    }

    public static NotificationParserFactory create(Provider<JsonParser> parserProvider) {
        return new NotificationParserFactory(parserProvider);
    }

    public static NotificationParser newInstance(JsonParser jsonParser) {
        return new NotificationParser(jsonParser);
    }

    @Override
    public NotificationParser get() {
        return newInstance(this.parserProvider.get());
    }
}
