/*
 * Provider whose delegate is set after construction. get forwards to the delegate and throws
 * IllegalStateException while none is set.
 */
package dagger.internal;

public final class b_2<T> implements d_2<T> {
    public g<T> a;

    public static <T> void a(g<T> provider, g<T> provider2) {
        // Casts the first argument, so anything other than a b_2 fails with ClassCastException.
        b((b_2) provider, provider2);
    }

    // The delegate may only be set once
    public static <T> void b(b_2<T> delegateFactory, g<T> provider2) {
        // A null delegate is rejected with NullPointerException before the set-once check.
        f.a(provider2);
        if (delegateFactory.a == null) {
            delegateFactory.a = provider2;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public T get() {
        g<T> provider = this.a;
        if (provider != null) {
            return (T) ((g) provider).get();
        }
        throw new IllegalStateException();
    }
}
