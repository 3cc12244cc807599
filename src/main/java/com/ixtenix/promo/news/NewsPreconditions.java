/*
 * Static guard helpers that throw IllegalStateException, NullPointerException or
 * IllegalArgumentException with the given message when a check fails.
 */
package com.ixtenix.promo.news;

public abstract class NewsPreconditions {

    public static void checkState(boolean expression, String error) {
        if (!expression) {
            throw new IllegalStateException(error);
        }
    }

    /**
     * Returns the reference unchanged, so a caller can check and assign in one step.
     */
    public static Object requireNonNull(Object reference, String error) {
        if (reference == null) {
            throw new NullPointerException(error);
        } else {
            return reference;
        }
    }

    /**
     * Throws IllegalArgumentException whenever the hasText check fails for the string.
     */
    public static void checkNotEmpty(String string, String error) {
        if (!org.springframework.util.StringUtils.hasText(string)) {
            throw new IllegalArgumentException(error);
        }
    }
}
