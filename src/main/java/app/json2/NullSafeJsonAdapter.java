package app.json2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Wraps a delegate adapter so that JSON null is handled in this class and never reaches the
 * delegate, on reads or on writes.
 */
public final class NullSafeJsonAdapter<T> extends JsonAdapter<T> {
    public final JsonAdapter<T> delegate;

    public NullSafeJsonAdapter(JsonAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public T fromJson(JsonReader reader) throws IOException {
        // On a null token the delegate is skipped and the result comes from reader.nextNull().
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        return delegate.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
        // A null value is written through writer.nullValue() and not passed to the delegate.
        if (value == null) {
            writer.nullValue();
        } else {
            delegate.toJson(writer, value);
        }
    }

    @Override public String toString() {
        // For example, a delegate that prints as X shows up as "X.nullSafe()".
        return delegate + ".nullSafe()";
    }
}
