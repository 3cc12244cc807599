package com.ixtenix.felis.navigation.impl.background;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.navigation.Navigation;

/**
 * Attaches a background to a navigation host and toggles whether it is visible.
 */
public interface BackgroundHandler {
    /**
     * containerId is an Integer rather than an int, so null is a value implementations can receive.
     */
    void attachBackground(Navigation navigation, FragmentActivity fragmentActivity, View view, Integer containerId);

    void setBackgroundVisible(boolean visible);
}
