/*
 * Contract for a suspending load step and a synchronous release.
 */
package com.ixtenix.felis.core.util;

import kotlin.coroutines.Continuation;

public interface PreloadTask {
    Object load(Continuation unit) ;

    void release() ;
}
