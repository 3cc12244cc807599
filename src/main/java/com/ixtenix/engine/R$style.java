/*
 * Holds one integer id as a compile-time constant that is inlined into callers.
 */
package com.ixtenix.engine;

public final class R$style {
    public static final int Theme_AudibleSelection = 2131952171;
    private R$style() {}
}
