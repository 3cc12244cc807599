/*
 * Turns a value into a JSON request body, either streamed or encoded up front depending on the
 * flag set by MoshiConverterFactory.
 */
package app.moshi.converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class MoshiRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final JsonAdapter<T> adapter;
    public final boolean streaming;

    public MoshiRequestBodyConverter(JsonAdapter<T> adapter, boolean streaming) {
        this.adapter = adapter;
        this.streaming = streaming;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Streaming skips encoding here, so encoding errors appear when the body is written rather
        // than from convert.
        if (streaming) {
            return new MoshiRequestBody<>(adapter, value);
        }
        // Otherwise the whole value is encoded into memory now, so failures throw from convert and
        // the body's bytes are fixed.
        Buffer buffer = new Buffer();
        adapter.toJson(JsonWriter.of(buffer), value);
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
