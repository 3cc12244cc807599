/*
 * Steps a long progression from first toward last and stops right after returning last itself.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
    public boolean hasMore;
    public final long last;
    public long next;
    public final long step;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        // Empty when the step points away from last; hasMore is then false and next holds last, so
        // nextLong throws at once.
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

    @Override // kotlin.collections.LongIterator
    public long nextLong() {
        long value = this.next;
        // Stopping needs an exact hit on last: 10 down to 4 by step -3 gives 10, 7, 4.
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
