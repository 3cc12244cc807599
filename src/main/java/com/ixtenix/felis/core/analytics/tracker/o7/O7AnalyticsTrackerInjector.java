package com.ixtenix.felis.core.analytics.tracker.o7;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import kotlinx.coroutines.CoroutineScope;

import app.lifecycle.ApplicationState;

/**
 * Assigns tracker fields directly, so those fields cannot be private. Each field stays unset until
 * its inject method runs, and a repeat call overwrites it.
 */
public abstract class O7AnalyticsTrackerInjector {
    /**
     * Writes applicationState; no storage field is touched.
     */
    public static void injectStorage(
            O7AnalyticsTracker obj, ApplicationState applicationState) {
        obj.applicationState = applicationState;
    }

    public static void injectConfig(O7AnalyticsTracker obj, Config config) {
        obj.config = config;
    }

    public static void injectConnectivity(O7AnalyticsTracker obj, ConnectivityObserver connectivity) {
        obj.connectivityObserver = connectivity;
    }

    public static void injectInfo(O7AnalyticsTracker obj, EnvironmentInfo info) {
        obj.environmentInfo = info;
    }

    /**
     * The DAO lands in the field named repository.
     */
    public static void injectEventDao(O7AnalyticsTracker obj, O7EventDao dao) {
        obj.repository = dao;
    }

    public static void injectSession(O7AnalyticsTracker obj, Session session) {
        obj.session = session;
    }

    public static void injectDispatcher(O7AnalyticsTracker obj, CoroutineScope singleScope) {
        obj.singleScope = singleScope;
    }
}
