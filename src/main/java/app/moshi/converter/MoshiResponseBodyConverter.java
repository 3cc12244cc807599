/*
 * Decodes a Retrofit response body into one value with a Moshi adapter, rejects trailing content,
 * and closes the body on every path.
 */
package app.moshi.converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

public final class MoshiResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");

    public final JsonAdapter<T> adapter;

    public MoshiResponseBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource source = value.source();
        try {
            // A leading UTF8_BOM sequence would otherwise be read as part of the JSON; bodies
            // shorter than it simply do not match.
            if (source.rangeEquals(0, UTF8_BOM)) {
                source.skip(UTF8_BOM.size());
            }
            JsonReader reader = JsonReader.of(source);
            T result = adapter.fromJson(reader);
            // Catches trailing data: for a body of {}{} the adapter reads the first object and
            // this check throws.
            if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Runs whether parsing succeeded or threw, so the body is released either way.
            value.close();
        }
    }
}
