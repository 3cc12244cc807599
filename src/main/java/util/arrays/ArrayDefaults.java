/*
 * Returns a new array holding the first three entries of ArrayUtils.sampleValues.
 */
package util.arrays;

public abstract class ArrayDefaults {

    private static final int REQUESTED_VALUES = 3;

    public static int[] defaultArray() {
        int[] result = ArrayUtils.copyFirst(REQUESTED_VALUES);

        return result;
    }
}
