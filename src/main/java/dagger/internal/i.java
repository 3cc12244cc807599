/*
 * Provider of a set that merges single-element providers (a) with collection providers (b). get
 * first calls each collection provider to sum the sizes, then adds each single element and each
 * collection's elements, null-checking every one. It returns an unmodifiable view. The nested
 * builder b_2 gathers single-element providers, and c is a shared empty-set provider.
 */
package dagger.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class i<T> implements d_2<Set<T>> {
    public static final d_2<Set<Object>> c = e_2.a(Collections.emptySet());
    public final List<g<Collection<T>>> b;
    public final List<g<T>> a;

    public static final class b_2<T> {
        public final List<g<Collection<T>>> b;
        public final List<g<T>> a;

        public b_2(int i, int i2) {
            // The lists come from a_2.c(i) and a_2.c(i2); the builder's a method only fills the
            // single-element list.
            this.a = a_2.c(i);
            this.b = a_2.c(i2);
        }

        public b_2<T> a(g<T> provider) {
            this.a.add(provider);
            return this;
        }

        public i<T> b() {
            return new i<>(this.a, this.b);
        }
    }

    public static <T> b_2<T> a(int i, int i2) {
        return new b_2<>(i, i2);
    }

    /**
     * Returns the shared empty-set provider cast to the caller's element type.
     */
    public static <T> d_2<Set<T>> b() {
        return (d_2<Set<T>>) (d_2) c;
    }

    public i(List<g<T>> list, List<g<Collection<T>>> list2) {
        this.a = list;
        this.b = list2;
    }

    @Override
    public Set<T> get() {
        int size = this.a.size();
        ArrayList arrayList = new ArrayList(this.b.size());
        int size2 = this.b.size();
        int i = 0;
        int i2 = size;
        int i3 = 0;
        // Each collection provider is called once and its result is kept for the loop below. i2
        // ends as the single count plus all collection sizes, e.g. 2 singles and collections of 3
        // and 4 give 9.
        while (i3 < size2) {
            Collection collection2 = (Collection) this.b.get(i3).get();
            i2 += collection2.size();
            arrayList.add(collection2);
            i3++;
        }
        // The set comes from a_2.b with that total; an element supplied by several sources appears
        // once.
        Set set = a_2.b(i2);
        int size3 = this.a.size();
        for (int i4 = 0; i4 < size3; i4++) {
            // A null element from any provider throws NullPointerException through f.a, so no
            // partial set is returned.
            set.add(f.a(this.a.get(i4).get()));
        }
        int size4 = arrayList.size();
        while (i < size4) {
            for (Object obj : (Collection) arrayList.get(i)) {
                set.add(f.a(obj));
            }
            i++;
        }
        return Collections.unmodifiableSet(set);
    }
}
