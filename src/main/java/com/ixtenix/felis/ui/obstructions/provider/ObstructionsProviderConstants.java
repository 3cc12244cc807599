/*
 * Declares an empty final class that has no members.
 */
package com.ixtenix.felis.ui.obstructions.provider;

public final class ObstructionsProviderConstants {
}
