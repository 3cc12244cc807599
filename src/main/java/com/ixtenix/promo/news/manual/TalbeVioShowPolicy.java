package com.ixtenix.promo.news.manual;

/**
 * Which creative manual news shows next: the next one to the right, or always the same.
 */
public enum TalbeVioShowPolicy {
    NONE, ROLL_RIGHT
}
