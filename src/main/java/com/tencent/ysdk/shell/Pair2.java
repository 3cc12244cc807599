/*
 * Immutable holder for two untyped values; two pairs are equal when both positions match by
 * Objects.equals.
 */
package com.tencent.ysdk.shell;

import java.util.Objects;

public class Pair2 {

    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static Pair2 of(Object first, Object second) {
        return new Pair2(first, second);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair2 && Objects.equals(((Pair2) o).first, first) && Objects.equals(((Pair2) o).second, second);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counted as 0, so a swapped pair gets the same hash even
        // though it is not equal.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" +
                first + " " + second
                +
                '}';
    }


}
