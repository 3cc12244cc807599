/*
 * Supplies the JsonParser from ServiceLocator and rejects null. create() returns the single Holder
 * instance, which has no state, yet each get() still performs a new lookup. Sharing the factory
 * therefore does not mean sharing one parser.
 */
package app.di;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JsonParserModule implements Factory<JsonParser> {
    public static JsonParserModule create() {
        return Holder.INSTANCE;
    }

    @Override
    public JsonParser get() {
        return provideJsonParser();
    }

    public static JsonParser provideJsonParser() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getJsonParser());
    }

    public static abstract class Holder {
        public static final JsonParserModule INSTANCE = new JsonParserModule();
    }
}
