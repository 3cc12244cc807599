/*
 * Provider that always returns a fixed instance. a rejects null with a message, while b maps null
 * to the shared instance b, whose value is null.
 */
package dagger.internal;

public final class e_2<T> implements d_2<T>, mc.a_2<T> {
    public static final e_2<Object> b = new e_2<>(null);
    public final T a;

    public e_2(T t) {
        this.a = t;
    }

    public static <T> d_2<T> a(T t) {
        return new e_2(f.b(t, "instance cannot be null"));
    }

    public static <T> d_2<T> b(T t) {
        if (t == null) {
            return c();
        }
        return new e_2(t);
    }

    public static <T> e_2<T> c() {
        return (e_2<T>) b;
    }

    @Override
    public T get() {
        return this.a;
    }
}
