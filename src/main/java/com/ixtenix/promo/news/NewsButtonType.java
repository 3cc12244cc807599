package com.ixtenix.promo.news;

/**
 * Colour style of a news page's play button; NO_BUTTON shows none.
 */
public enum NewsButtonType {
    YELLOW, LIME, GRASS, ORANGE, GOLD, ROSE, MAGENTA, RED, BURGUNDY, PURPLE, LIGHT_PURPLE, GRAY, BLACK, COBALT, CYAN,
    AZURE, LAVENDER, NO_BUTTON
}
