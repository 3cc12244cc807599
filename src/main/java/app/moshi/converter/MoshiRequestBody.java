/*
 * Request body that defers JSON encoding until OkHttp writes it: each writeTo call encodes value
 * again straight into the sink, and the content type is shared with MoshiRequestBodyConverter.
 */
package app.moshi.converter;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class MoshiRequestBody<T> extends RequestBody {
    public final JsonAdapter<T> adapter;
    public final T value;

    public MoshiRequestBody(JsonAdapter<T> adapter, T value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public MediaType contentType() {
        return MoshiRequestBodyConverter.MEDIA_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        adapter.toJson(sink, value);
    }
}
