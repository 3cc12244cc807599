/*
 * Holds two integer ids; because they are set in a static block, callers read them at run time
 * rather than inlining them.
 */
package com.ixtenix.engine;

public final class R$array {
    public static final int achievements;
    public static final int leaderboard;

    static {
        achievements = 2130903040;
        leaderboard = 2130903047;
    }

    private R$array() {}
}
