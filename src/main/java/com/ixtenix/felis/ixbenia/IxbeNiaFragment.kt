/*
 * Shows the game wall in a fragment whose view is the container shared by the IxbeNiaImpl
 * singleton. After the view exists, it listens for back-stack pops and starts obstruction
 * handling. Configuration changes and back presses are passed on to the singleton, and each
 * forward is skipped while no instance is set.
 */
package com.ixtenix.felis.ixbenia

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.getNavigation

@Suppress("unused")
class IxbeNiaFragment : Fragment(R.layout.gw_main_view), Navigation.OnPopBackStackListener {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        IxbeNiaImpl.getInstance()?.attachLayout()
    }

    /**
     * Reuses the shared container instead of inflating a layout. The cast throws if
     * IxbeNiaImpl.instance is null, so it must be set before the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = IxbeNiaImpl.getInstance()?.container as FrameLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner, so the listener follows the view, which can be
        // destroyed while the fragment lives on.
        getNavigation().addOnPopBackStackListener(viewLifecycleOwner, this)
        // Runs in the view's lifecycleScope, which is cancelled when the view is destroyed.
        IxbeNiaImpl.getInstance()?.handleDisplayObstructions(viewLifecycleOwner.lifecycleScope)
    }

    override fun onPopBackStack(): Boolean {
        IxbeNiaImpl.getInstance()?.handleBackPress()
        return false
    }
}
