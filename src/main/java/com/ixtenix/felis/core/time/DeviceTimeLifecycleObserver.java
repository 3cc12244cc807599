/*
 * Contract for a LiveData Observer with a register step, a lifecycle hook and a suspending
 * syncTime.
 */
package com.ixtenix.felis.core.time;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import kotlin.coroutines.Continuation;

public interface DeviceTimeLifecycleObserver extends Observer {

	void register();
	
	void observeLifecycle(Lifecycle lifecycle);
	
	Object syncTime(Continuation unit);
}
