/*
 * Loads a subclass's data flow for a given input and publishes loading, data and error states
 * through LiveData. start records the input, loads it, and registers a connectivity listener that
 * forces a reload whenever the network becomes available. mutableState, state and
 * connectivityObserver are lateinit and must be assigned before start or load.
 */
package com.ixtenix.felis.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class DataViewModel<TInput : Any, TData : Any>(
) : ViewModel() {

    private var lastInput: TInput? = null
    /**
     * state is expected to expose this same object; otherwise observers of state miss the updates
     * written here.
     */
    lateinit var mutableState: MutableLiveData<DataResult<TData>>
    lateinit var state: LiveData<DataResult<TData>>
    lateinit var connectivityObserver: ConnectivityObserver
    private var connectivityListener: ((Boolean) -> Unit)? = null

    protected abstract fun createDataFlow(input: TInput): Flow<TData>

    fun start(input: TInput) {
        lastInput = input
        load(input)
        val listener: (Boolean) -> Unit = { networkIsAvailable ->
            if (networkIsAvailable) {
                load(input, force = true)
            }
        }
        connectivityListener = listener
        connectivityObserver.addListener(listener)
    }

    fun load(input: TInput, force: Boolean = false) {
        val currentState = mutableState.value
        // A state that is still loading has no error, so a second unforced call during a load is
        // skipped.
        if (currentState == null || currentState.error != null || force) {
            mutableState.value = DataResult(isLoading = true)
            viewModelScope.launch {
                try {
                    createDataFlow(input).collect { data ->
                        mutableState.value = DataResult(data = data)
                    }
                } catch (e: Throwable) {
                    // The previous value is copied, so data already emitted is kept next to the
                    // error: DataResult(data = x) becomes DataResult(data = x, error = e).
                    mutableState.value = mutableState.value?.copy(
                        isLoading = false,
                        error = e
                    ) ?: DataResult(error = e)
                }
            }
        }
    }

    fun stopObserving() {
        // If start has not run, connectivityListener is null and null is passed to removeListener.
        connectivityObserver.removeListener(connectivityListener)
        connectivityListener = null
    }

    data class DataResult<T>(
        val data: T? = null,
        val error: Throwable? = null,
        val isLoading: Boolean = false
    )
}
