/*
 * Seven static setters, each writing one dependency straight into a field of an
 * O7AnalyticsTracker. They check nothing and return nothing, so a field keeps its previous value
 * until its setter runs.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import kotlinx.coroutines.CoroutineScope;

import app.lifecycle.ApplicationState;

public abstract class O7AnalyticsTrackerInjector {
    public static void injectApplicationState(
            O7AnalyticsTracker tracker, ApplicationState applicationState) {
        tracker.applicationState = applicationState;
    }

    public static void injectConfig(O7AnalyticsTracker tracker, Config config) {
        tracker.config = config;
    }

    public static void injectConnectivity(O7AnalyticsTracker tracker, ConnectivityObserver connectivity) {
        // The value is stored in connectivityObserver, a field name that differs from this
        // method's name.
        tracker.connectivityObserver = connectivity;
    }

    public static void injectInfo(O7AnalyticsTracker tracker, EnvironmentInfo info) {
        tracker.environmentInfo = info;
    }

    public static void injectEventDao(O7AnalyticsTracker tracker, O7EventDao dao) {
        // The DAO goes into the tracker's repository field.
        tracker.repository = dao;
    }

    public static void injectSession(O7AnalyticsTracker tracker, Session session) {
        tracker.session = session;
    }

    public static void injectSingleScope(O7AnalyticsTracker tracker, CoroutineScope singleScope) {
        // Each setter can be called again, and the value from the last call wins.
        tracker.singleScope = singleScope;
    }
}
