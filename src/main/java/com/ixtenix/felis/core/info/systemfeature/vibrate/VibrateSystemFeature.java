/*
 * Adds vibration to the feature contract, at an amplitude code, with or without an explicit
 * duration in milliseconds.
 */
package com.ixtenix.felis.core.info.systemfeature.vibrate;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

public interface VibrateSystemFeature extends SystemFeature {
    void vibrate(int amplitudeEnum);
    void vibrate(int amplitudeEnum, long milliseconds);

}
