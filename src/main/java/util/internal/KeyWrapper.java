/*
 * The serializer reference is final, set once by the constructor with no null check.
 */
package util.internal;

import serialization.DescribedSerializer;

/** Holds a single serializer. */
public final class KeyWrapper {
    public final DescribedSerializer key;

    public KeyWrapper(DescribedSerializer key) {
        this.key = key;
    }
}
