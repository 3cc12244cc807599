/*
 * Hands out the JSON parser from ServiceLocator through one shared factory object.
 */
package app.bootstrap;

import com.ixtenix.felis.core.networking.util.JsonParser;

import app.bootstrap.Factory;
import dagger.internal.Preconditions;

public final class JsonParserFactory implements Factory<JsonParser> {

    /**
     * Lazy holder: INSTANCE is created when create() first touches this class, and all callers of
     * create() then share it.
     */
    public static final class SingletonHolder {
        public static final JsonParserFactory INSTANCE = new JsonParserFactory();
    }

    public static JsonParserFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static JsonParser provideInstance() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getJsonParser());
    }

    @Override
    public JsonParser get() {
        return provideInstance();
    }
}
