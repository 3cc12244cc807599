/*
 * Mutable holder of two ints; the fields are public, so the getters and direct writes see the same
 * values.
 */
package ads.rtb.render;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
