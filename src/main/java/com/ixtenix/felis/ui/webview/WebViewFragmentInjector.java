/*
 * Fills the dependency fields of a WebViewFragment from five providers. Each provider is read
 * without a null check, so all five public fields must be assigned before injectFields or
 * injectMembers runs. The static inject methods each write one field and can also be called
 * directly with values that are already built.
 */
package com.ixtenix.felis.ui.webview;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;
import app.orientation.OrientationSensor;

import javax.inject.Provider;

public final class WebViewFragmentInjector {
  public Provider<OrientationSensor> orientationProvider;

  public Provider<ConnectivityObserver> connectivityProvider;

  public Provider<Compliance> complianceProvider;

  public Provider<ObstructionsController> obstructionsProvider;

  public Provider<JsonParser> jsonParserProvider;

  public static void injectCompliance(WebViewFragment instance, Compliance compliance) {
    instance.compliance = compliance;
  }
  
  public static void injectConnectivityObserver(WebViewFragment instance,
      ConnectivityObserver connectivityObserver) {
    instance.connectivityObserver = connectivityObserver;
  }
  
  public static void injectObstructions(WebViewFragment instance,
      ObstructionsController displayObstructions) {
    instance.displayObstructions = displayObstructions;
  }
  
  public static void injectJsonParser(WebViewFragment instance, JsonParser jsonParser) {
    instance.jsonParser = jsonParser;
  }
  
  public static void injectOrientation(WebViewFragment instance, OrientationSensor orientation) {
    instance.orientationSensor = orientation;
  }
  
  /**
   * Each provider's get() is called once per injection, in a fixed order: orientation,
   * connectivity, compliance, obstructions, JSON parser. A provider that throws leaves the later
   * fields unset.
   */
  public void injectFields(WebViewFragment instance) {
    injectOrientation(instance, orientationProvider.get());
    injectConnectivityObserver(instance, connectivityProvider.get());
    injectCompliance(instance, complianceProvider.get());
    injectObstructions(instance, obstructionsProvider.get());
    injectJsonParser(instance, jsonParserProvider.get());
  }
  
  /**
   * Accepts any object, but anything other than a WebViewFragment fails with ClassCastException
   * before any field is written.
   */
  public void injectMembers(Object instance) {
    injectFields((WebViewFragment) instance);
  }
}
