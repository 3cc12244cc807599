/*
 * Single access point for the networking objects, each reached through its own getter.
 * getNetworkingClient is typed as QueryParamsSource, so callers only see that interface.
 */
package com.ixtenix.felis.core;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.QueryParamsSource;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

public interface NetworkingComponent {
    ConnectivityObserver getConnectivityObserver();

    ServiceDiscovery getServiceDiscovery();

    QueryParamsSource getNetworkingClient();

    CommonQueryParamsProvider getQueryParamsProvider();

    ExternalNetworkingService getExternalNetworkingService();
}
