package app.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * The application's lifecycle as one owner: STARTED while any activity is visible, RESUMED while
 * one is in front (see [ProcessLifecycleProvider]).
 */
interface ApplicationState : LifecycleOwner, LifecycleProvider
