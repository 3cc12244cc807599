package math.progression;

public abstract class ProgressionUtilKt {
    /**
     * Both operands are reduced first, so the subtraction cannot overflow for a positive i3;
     * differenceModulo(2, 9, 5) is (2 - 4) mod 5 = 3.
     */
    public static final int differenceModulo(int i, int i2, int i3) {
        return mod(mod(i, i3) - mod(i2, i3), i3);
    }

    public static final long differenceModulo(long j, long j2, long j3) {
        return mod(mod(j, j3) - mod(j2, j3), j3);
    }

    // Last element reached when stepping from the start towards the end with the given step.
    public static final int getProgressionLastElement(int i, int i2, int i3) {
        if (i3 > 0) {
            // Example: start 1, end 9, step 3 gives 9 - 2 = 7, the last of 1, 4, 7.
            return i < i2 ? i2 - differenceModulo(i2, i, i3) : i2;
        } else if (i3 < 0) {
            return i > i2 ? i2 + differenceModulo(i, i2, -i3) : i2;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long getProgressionLastElement(long j, long j2, long j3) {
        if (j3 > 0) {
            return j < j2 ? j2 - differenceModulo(j2, j, j3) : j2;
        } else if (j3 < 0) {
            return j > j2 ? j2 + differenceModulo(j, j2, -j3) : j2;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Unlike %, the result lies in 0..i2-1 for a positive i2: mod(-7, 3) is 2, not -1.
     */
    public static final int mod(int i, int i2) {
        i %= i2;
        return i < 0 ? i + i2 : i;
    }

    public static final long mod(long j, long j2) {
        j %= j2;
        return j < 0 ? j + j2 : j;
    }
}
