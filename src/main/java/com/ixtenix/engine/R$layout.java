/*
 * Holds one integer id constant, set when the class initializes.
 */
package com.ixtenix.engine;

public final class R$layout {
    public static final int main;

    static {
        main = 2131558734;
    }

    private R$layout() {}
}
