/*
 * Live data that delivers each set value at most once to each observer by wrapping every observer.
 * setValue flags all known wrappers, and a wrapper forwards only while flagged, so an observer
 * added later does not get the value already held.
 */
package com.ixtenix.felis.core.util

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

internal class LiveDataEvent<T>(val handler: Handler = Handler(Looper.getMainLooper())):
    MutableLiveData<T>() {
    private val observers: MutableList<ObserverWrapper<T>> = mutableListOf()

    // Forwards a value only once after each setValue
    class ObserverWrapper<T> (val observer: Observer<in T>) : Observer<T> {
        private var pending = false
        override fun onChanged(value: T) {
            // Clearing the flag before forwarding drops redeliveries of the same value, such as
            // when the owner becomes active again.
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
        fun setPending(arePending: Boolean) { pending = arePending }
    }

    private fun wrapObserver(observer: Observer<in T>): Observer<T>{
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        return wrapper
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrapObserver(observer))
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrapObserver(observer))
    }

    override fun postValue(value: T) {
        fun dispatchValue(event: LiveDataEvent<T>, value:T) {
            event.setValue(value)
        }
        // Each post runs setValue on the handler's looper, so every posted value is flagged and
        // dispatched on its own.
        handler.post { dispatchValue(this, value) }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        if (observer is ObserverWrapper<*>) {
            observers.remove(observer)
            super.removeObserver(observer)
        } else {
            // An unwrapped observer is matched to its wrapper by equality.
            observers.firstOrNull{it.observer == observer}?.let {
                observers.remove(it)
                super.removeObserver(it)
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        // Flags must be set before super.setValue, which dispatches at once to active observers;
        // inactive ones keep the flag until they become active.
        observers.forEach {
            it.setPending(true)
        }
        super.setValue(value)
    }
}
