/*
 * Caches the first value from a wrapped provider. get returns the stored value once set; otherwise
 * it enters the synchronized a, which calls the provider once, stores the result and drops the
 * provider. The sentinel c means "not computed yet", so a null result is cached too.
 */
package dagger.internal;

public final class c_2<T> implements g<T>, mc.a_2<T> {
    public static final Object c = new Object();
    public volatile g<T> a;
    public volatile Object b = c;

    public c_2(g<T> provider) {
        this.a = provider;
    }

    public static <T> mc.a_2<T> b(g<T> provider) {
        // A provider that is already of the returned type is returned unchanged; otherwise null is
        // rejected and the provider is wrapped.
        if (provider instanceof mc.a_2) {
            return (mc.a_2) provider;
        }
        return new c_2((g) f.a(provider));
    }

    public static <P extends g<T>, T> g<T> c(P p) {
        f.a(p);
        // Already-wrapped providers are not wrapped a second time.
        if (p instanceof c_2) {
            return p;
        }
        return new c_2(p);
    }

    // Double-checked lazy initialization of the cached instance
    public final synchronized T a() {
        T t = (T) this.b;
        if (t == c) {
            t = (T) this.a.get();
            // If the provider's call re-entered this object on the same thread and stored a value,
            // d keeps it only if it is the very same object, and throws otherwise.
            Object resolve = d(this.b, t);
            this.b = resolve;
            // The provider reference is released after its single use.
            this.a = null;
            t = (T) resolve;
        }
        return t;
    }

    public static Object d(Object obj, Object obj2) {
        if (obj == c) {
            return obj2;
        }
        if (obj == obj2) {
            return obj2;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
    }

    @Override
    public T get() {
        T t = (T) this.b;
        if (t == c) {
            return a();
        }
        return t;
    }
}
