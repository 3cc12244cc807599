/*
 * Wraps the URL list of connectivity-test data in a ConnectivityTest; a null input gives null
 * rather than an empty object.
 */
package app.config.mapper;

import app.config.ConnectivityTest;

import com.ixtenix.felis.core.config.dto.ConnectivityTestData;

public abstract class ConnectivityTestMapper {
    public static final ConnectivityTest map(ConnectivityTestData data) {
        if (data == null) {
            return null;
        }
        return new ConnectivityTest(data.getUrls());
    }
}
