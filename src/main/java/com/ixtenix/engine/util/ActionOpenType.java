package com.ixtenix.engine.util;

/**
 * How an outside link was opened.
 */
public enum ActionOpenType {
    NORMAL
}
