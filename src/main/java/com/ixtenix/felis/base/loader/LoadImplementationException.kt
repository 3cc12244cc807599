/*
 * Exception whose message names, by canonical name, the class for which no implementations could
 * be loaded.
 */
package com.ixtenix.felis.base.loader

internal class LoadImplementationException(clazz: Class<*>) : RuntimeException(
    "Unable to load implementations for ${clazz.canonicalName}"
)
