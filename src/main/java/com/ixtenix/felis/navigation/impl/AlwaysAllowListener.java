/*
 * Pop-back-stack listener that returns true on every call and keeps no state.
 */
package com.ixtenix.felis.navigation.impl;

import com.ixtenix.felis.navigation.Navigation;

public final class AlwaysAllowListener implements Navigation.OnPopBackStackListener {
    @Override // com.ixtenix.felis.navigation.Navigation.OnPopBackStackListener
    public boolean onPopBackStack() {
        return true;
    }
}
