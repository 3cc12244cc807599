package com.ixtenix.felis.core.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Posted values are set through [handler], which runs on the main thread by default.
 *
 * Every observer is wrapped in an [ObserverWrapper], which only dispatches a value after
 * [MainThreadLiveData.setValue] has been called since the last dispatch.
 *
 * Observers can be removed either by their wrapper or by the original observer.
 */
internal class MainThreadLiveData<T>(
  private val handler: Handler = Handler(Looper.getMainLooper())
) : MutableLiveData<T>() {

  /**
   * pending makes each value reach the delegate at most once. A wrapper added after setValue skips
   * the current value.
   */
  private class ObserverWrapper<T>(val delegate: Observer<in T>) : Observer<T> {

    var pending = false

    override fun onChanged(value: T) {
      if (pending) {
        pending = false

        delegate.onChanged(value)
      }
    }
  }

  /**
   * Only touched on the main thread, which LiveData requires for observe, removeObserver and
   * setValue.
   */
  private val wrappedObservers = ArrayList<ObserverWrapper<T>>()

  private fun wrapObserver(observer: Observer<in T>) = ObserverWrapper(observer).apply {
    wrappedObservers.add(this)
  }

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    super.observe(owner, wrapObserver(observer))
  }

  override fun observeForever(observer: Observer<in T>) {
    super.observeForever(wrapObserver(observer))
  }

  override fun postValue(value: T) {
    // Unlike MutableLiveData.postValue, each post is its own message, so no value is dropped.
    handler.post { dispatchValue(value) }
  }

  override fun removeObserver(observer: Observer<in T>) {
    if (observer is ObserverWrapper<*>) {
      @Suppress("UNCHECKED_CAST")
      wrappedObservers.remove(observer as ObserverWrapper<T>)

      super.removeObserver(observer)
    } else {
      // Only the first wrapper for this observer is removed.
      wrappedObservers.find { it.delegate == observer }?.let { wrapper ->
        wrappedObservers.remove(wrapper)

        super.removeObserver(wrapper)
      }
    }
  }

  override fun setValue(value: T) {
    // Inactive observers keep pending set and get the latest value once they become active.
    for (observer in wrappedObservers) {
      observer.pending = true
    }

    super.setValue(value)
  }

  private fun dispatchValue(value: T) {
    setValue(value)
  }
}
