/*
 * Array helpers: copying a prefix of a fixed sample array, and stepping a position back by one.
 */
package util.arrays;

public abstract class ArrayUtils {

    public static final int[] sampleValues = { 1, 2, 3 };

    /**
     * A count above 3 makes arraycopy throw, and a negative count makes array creation throw.
     */
    public static int[] copyFirst(int count) {
        int[] result = new int[count];
        System.arraycopy(sampleValues, 0, result, 0, count);
        return result;
    }

    /**
     * For example, position 5 gives 4.
     */
    public static int previousIndex(int position) {
        if (position == 0) {
            throw null; // zero has no previous index
        }
        int result;
        result = position - 1;
        return result;
    }
}
