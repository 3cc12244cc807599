/*
 * Defines small value holders that each record an int offset and a value and report a one-byte
 * type tag through getType(). The boolean, int, float, long and double holders store the value
 * directly. The string, array and object holders extend SizedValue, which adds start, count and a
 * nullable flag. Tags run from 1 through 8, one per concrete class.
 */
package com.kwad.sdk.utils.encoding;

final class TypedValues {

    public abstract static class TypedValue {
        /**
         * No constructor here sets this field; each concrete subclass, directly or through
         * SizedValue, assigns it in its own constructor.
         */
        int offset;

        // Tag identifying the kind of value stored at this offset.
        public abstract byte getType();
    }

    /**
     * Leaves getType() abstract, so each subclass must supply its own tag.
     */
    public abstract static class SizedValue extends TypedValue {
        /**
         * Held as Object, so the String passed to StringValue comes back untyped and readers must
         * cast; all fields here are package-private and non-final.
         */
        Object value;
        int count;
        boolean nullable;
        int start;

        /**
         * Stores its arguments unchanged, with no null or range checks, and start, offset and
         * count are never compared with one another.
         */
        public SizedValue(int start, int offset, Object value, int count, boolean nullable) {
            this.start = start;
            this.offset = offset;
            this.value = value;
            this.count = count;
            this.nullable = nullable;
        }
    }

    /**
     * Tag 1; the scalar classes below follow with 2 for int, 3 for float, 4 for long and 5 for
     * double.
     */
    public static final class BooleanValue extends TypedValue {
        boolean value;

        public BooleanValue(int offset, boolean value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getType() {
            return 1;
        }
    }

    public static final class IntValue extends TypedValue {
        int value;

        public IntValue(int offset, int value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getType() {
            return 2;
        }
    }

    public static final class FloatValue extends TypedValue {
        float value;

        public FloatValue(int offset, float value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getType() {
            return 3;
        }
    }

    public static final class LongValue extends TypedValue {
        long value;

        public LongValue(int offset, long value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getType() {
            return 4;
        }
    }

    public static final class DoubleValue extends TypedValue {
        double value;

        public DoubleValue(int offset, double value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getType() {
            return 5;
        }
    }

    /**
     * Tag 6; ArrayValue and ObjectValue below accept any Object and return 7 and 8.
     */
    public static final class StringValue extends SizedValue {

        public StringValue(int start, int offset, String value, int count, boolean nullable) {
            super(start, offset, value, count, nullable);
        }

        @Override
        public final byte getType() {
            return 6;
        }
    }

    public static final class ArrayValue extends SizedValue {

        public ArrayValue(int start, int offset, Object value, int count, boolean nullable) {
            super(start, offset, value, count, nullable);
        }

        @Override
        public final byte getType() {
            return 7;
        }
    }

    public static final class ObjectValue extends SizedValue {

        public ObjectValue(int start, int offset, Object value, int count, boolean nullable) {
            super(start, offset, value, count, nullable);
        }

        @Override
        public final byte getType() {
            return 8;
        }
    }
}
