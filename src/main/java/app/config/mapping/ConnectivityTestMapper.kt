/*
 * Wraps the connectivity-test URL list into the config model, or returns null when no data is
 * given.
 */
package app.config.mapping

import app.config.ConnectivityTest
import com.ixtenix.felis.core.config.dto.ConnectivityTestData

object ConnectivityTestMapper {

    fun toConnectivityTest(data: ConnectivityTestData?): ConnectivityTest? =
        data?.let { ConnectivityTest(urls = data.urls) }
}
