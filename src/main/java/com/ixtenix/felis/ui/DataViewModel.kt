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
    lateinit var mutableState: MutableLiveData<DataResult<TData>>
    lateinit var state: LiveData<DataResult<TData>>
    lateinit var connectivityObserver: ConnectivityObserver

    protected abstract fun createDataFlow(input: TInput): Flow<TData>

    fun start(input: TInput) {
        lastInput = input
        load(input)
        connectivityObserver.addListener { networkIsAvailable ->
            if (networkIsAvailable) {
                load(input, force = true)
            }
        }
    }

    fun load(input: TInput, force: Boolean = false) {
        val currentState = mutableState.value
        if (currentState == null || currentState.error != null || force) {
            mutableState.value = DataResult(isLoading = true)
            viewModelScope.launch {
                try {
                    createDataFlow(input).collect { data ->
                        mutableState.value = DataResult(data = data)
                    }
                } catch (e: Throwable) {
                    mutableState.value = mutableState.value?.copy(
                        isLoading = false,
                        error = e
                    ) ?: DataResult(error = e)
                }
            }
        }
    }

    fun stopObserving() {
        connectivityObserver.removeListener(null)
    }

    data class DataResult<T>(
        val data: T? = null,
        val error: Throwable? = null,
        val isLoading: Boolean = false
    )
}
