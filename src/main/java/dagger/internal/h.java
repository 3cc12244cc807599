/*
 * Collects non-null elements into a list, then builds an unmodifiable set from them.
 */
package dagger.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class h<T> {
    public final List<T> a;

    public h(int i) {
        this.a = new ArrayList(i);
    }

    public static <T> h<T> c(int i) {
        return new h<>(i);
    }

    public h<T> a(T t) {
        this.a.add(f.b(t, "Set contributions cannot be null"));
        return this;
    }

    public Set<T> b() {
        // Zero or one element gives the shared empty set or a singleton. More go through a
        // HashSet, so duplicates collapse, e.g. adding x, y, x gives a two-element set.
        if (this.a.isEmpty()) {
            return Collections.emptySet();
        }
        if (this.a.size() == 1) {
            return Collections.singleton(this.a.get(0));
        }
        return Collections.unmodifiableSet(new HashSet(this.a));
    }
}
