/*
 * Supplies a map of query parameters; the raw Map leaves key and value types unchecked.
 */
package com.ixtenix.felis.core.networking;

import java.util.Map;

public interface QueryParamsSource {
    Map getParams();
}
