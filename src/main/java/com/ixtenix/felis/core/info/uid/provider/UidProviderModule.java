/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixtenix.felis.core.info.uid.provider;

public final class UidProviderModule {
}
