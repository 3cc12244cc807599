/*
 * Null-check helpers that return their argument unchanged. c and d throw NullPointerException with
 * fixed messages, b uses a message from the caller, and a goes through Objects.requireNonNull.
 */
package dagger.internal;

import java.util.Objects;

public abstract class f {
    public static <T> T c(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }

    public static <T> T d(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T> T b(T t, String str) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(str);
    }

    public static <T> T a(T t) {
        Objects.requireNonNull(t);
        return t;
    }
}
