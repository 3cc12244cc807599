/*
 * Provider contract found by ServiceLoader: it is loaded with an activity and then exposes fold
 * state as a StateFlow.
 */
package com.ixtenix.felis.largescreen.api

import androidx.fragment.app.FragmentActivity
import callback.Loader
import kotlinx.coroutines.flow.StateFlow

interface LargeScreenService : Loader<FragmentActivity> {
    fun getFoldStateFlow(): StateFlow<FoldState>
}
