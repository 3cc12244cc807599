/*
 * Declares JSON operations keyed by a class or reflected type: parse text or a buffered stream,
 * serialize, convert, and merge a source object into a target.
 */
package ads.json;

import java.lang.reflect.Type;

import okio.BufferedSource;

public interface JsonConverter {
    Object convert(Class<?> cls, Object value);

    Object fromJson(Class<?> cls, String json);

    Object readFrom(Class<?> cls, BufferedSource bufferedSource);

    String toJson(Class<?> cls, Object value);

    String toJsonType(Type type, Object value);

    Object update(Class<?> cls, Object target, Object source);
}
