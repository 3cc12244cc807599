/*
 * Fragment that, on creation, registers an AlwaysAllowListener with the navigation it obtains
 * through getNavigation.
 */
package com.ixtenix.felis.navigation.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtenix.felis.navigation.extension.FragmentNavigationKt;

public final class CustomDestinationFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate on each creation, so every recreated instance registers a new
        // listener of its own.
        FragmentNavigationKt.getNavigation(this).addOnPopBackStackListener(this, new AlwaysAllowListener());
    }
}
