/*
 * Walks an int progression from first toward last by step, ending once the current value equals
 * last exactly.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public boolean hasMore;
    public final int last;
    public int next;
    public final int step;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        // A positive step is empty when first > last, a zero or negative step when first < last;
        // an empty iterator parks next at last.
        if (step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.hasMore = notEmpty;
        this.next = notEmpty ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override // kotlin.collections.IntIterator
    public int nextInt() {
        int value = this.next;
        // For 1..7 step 3 this yields 1, 4, 7; last must be reachable in whole steps.
        if (value == this.last) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
