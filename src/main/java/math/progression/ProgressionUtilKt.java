package math.progression;

public abstract class ProgressionUtilKt {
    /**
     * Both operands are reduced first, so the subtraction cannot overflow for a positive modulus;
     * differenceModulo(2, 9, 5) is (2 - 4) mod 5 = 3.
     */
    public static final int differenceModulo(int a, int b, int modulus) {
        return mod(mod(a, modulus) - mod(b, modulus), modulus);
    }

    public static final long differenceModulo(long a, long b, long modulus) {
        return mod(mod(a, modulus) - mod(b, modulus), modulus);
    }

    // Last element reached when stepping from the start towards the end with the given step.
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 1, end 9, step 3 gives 9 - 2 = 7, the last of 1, 4, 7.
            return start < end ? end - differenceModulo(end, start, step) : end;
        } else if (step < 0) {
            return start > end ? end + differenceModulo(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long getProgressionLastElement(long start, long end, long step) {
        if (step > 0) {
            return start < end ? end - differenceModulo(end, start, step) : end;
        } else if (step < 0) {
            return start > end ? end + differenceModulo(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Unlike %, the result lies in 0..modulus-1 for a positive modulus: mod(-7, 3) is 2, not -1.
     */
    public static final int mod(int value, int modulus) {
        value %= modulus;
        return value < 0 ? value + modulus : value;
    }

    public static final long mod(long value, long modulus) {
        value %= modulus;
        return value < 0 ? value + modulus : value;
    }
}
