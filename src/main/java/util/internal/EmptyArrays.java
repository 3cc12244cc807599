/*
 * Shared zero-length DescribedSerializer array, so callers need not allocate their own.
 */
package util.internal;

import serialization.DescribedSerializer;

public abstract class EmptyArrays {

    public static final DescribedSerializer[] emptyArray = new DescribedSerializer[0];
}
