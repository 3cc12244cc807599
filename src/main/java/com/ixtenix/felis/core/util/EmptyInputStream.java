/*
 * Stream with no content: read always returns -1, so readers hit end of stream at once.
 */
package com.ixtenix.felis.core.util;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {
    @Override
    public int read() {
        return -1;
    }
}
