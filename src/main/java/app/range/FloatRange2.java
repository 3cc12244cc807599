/*
 * Closed float interval start..endInclusive used as a Kotlin ClosedFloatingPointRange. Membership
 * tests on primitive floats and on boxed Numbers both go through containsFloat. Emptiness drives
 * equality and hashing, so all empty ranges behave as one value.
 */
package app.range;

import kotlin.ranges.ClosedFloatingPointRange;

public final class FloatRange2 implements ClosedFloatingPointRange {
    public final float endInclusive;
    public final float start;

    public FloatRange2(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public boolean containsFloat(float value) {
        return value >= this.start && value <= this.endInclusive;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FloatRange2) {
            // Two empty ranges are equal whatever their bounds, so 2..1 equals 5..0; otherwise
            // both bounds must match.
            if (!isEmpty() || !((FloatRange2) obj).isEmpty()) {
                FloatRange2 other = (FloatRange2) obj;
                if (this.start != other.start || this.endInclusive != other.endInclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            // One shared hash for every empty range, which matches the rule in equals.
            return -1;
        }
        return (Float.hashCode(this.start) * 31) + Float.hashCode(this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedRange
    public boolean isEmpty() {
        // Written as a negation so NaN bounds also count as empty: with start NaN, start <= end is
        // false.
        return !(this.start <= this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        return lessOrEqual(((Number) a).floatValue(), ((Number) b).floatValue());
    }

    @Override
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public boolean lessOrEqual(float a, float b) {
        return a <= b;
    }

    @Override // kotlin.ranges.ClosedRange
    public boolean contains(Comparable comparable) {
        // The boxed value must be a Number or a ClassCastException follows; 1.5 in 1.0..2.0 gives
        // true.
        return containsFloat(((Number) comparable).floatValue());
    }

    @Override // kotlin.ranges.ClosedRange
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override // kotlin.ranges.ClosedRange
    public Float getStart() {
        return this.start;
    }
}
