/*
 * Converts objects to and from JSON strings, with overloads that take either a Class or a
 * reflective Type.
 */
package com.a11.compliance.core.data.internal.persistence;

import java.lang.reflect.Type;

public interface PersistenceSerializer {
    String toJson(Class<?> cls, Object obj);

    String toJson(Type type, Object obj);

    <T> T fromJson(Type type, String from);

    <T> T fromJson(Class<T> cls, String from);
}
