/*
 * Base fragment that places a subclass's content inside a shared frame with loading, error and
 * optional exit views, and renders a DataViewModel's LiveData state into them. onCreateView
 * inflates the frame and picks which view the loading and error states hide and show.
 * onViewCreated starts the view model with input, observes its state and, for as long as the view
 * lifecycle lasts, forwards safe-area events from the activity's obstructions registry to onEvent.
 * onDestroyView removes the connectivity listener and drops the view references.
 */
package com.ixtenix.felis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.navigation.extension.findNavigator
import com.ixtenix.felis.ui.databinding.UiFragmentDataBinding
import com.ixtenix.felis.ui.obstructions.ObstructionsRegistry
import com.ixtenix.felis.ui.obstructions.ObstructionsView
import kotlinx.coroutines.launch
import logging.felisLogger

abstract class DataFragment<TInput : Any, TData : Any> : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window showLoading and
     * showError change no frame views.
     */
    protected var binding: UiFragmentDataBinding? = null
    private var contentView: View? = null

    /**
     * 0 makes the whole content container the view that gets hidden and shown; any other id
     * selects that view inside the created content.
     */
    protected open val contentViewId: Int = 0
    protected open val backgroundResId: Int = 0
    protected open val showExitButton: Boolean = false
    protected abstract val input: TInput
    protected abstract val viewModel: DataViewModel<TInput, TData>

    private val navigator: ObstructionsView
        get() = ObstructionsRegistry.forActivity(requireActivity())

    protected abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    protected abstract fun showData(data: TData)

    protected abstract fun onEvent(event: ObstructionsView.SafeArea)

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = UiFragmentDataBinding.inflate(inflater, container, false)
        this.binding = binding

        val content = createContentView(inflater, container, savedInstanceState)
        binding.contentContainer.addView(content)

        if (backgroundResId != 0) {
            binding.rootFrame.setBackgroundResource(backgroundResId)
        }

        // If the id is not found in the content, contentView stays null and the visibility toggles
        // skip it.
        contentView = if (contentViewId != 0) {
            content.findViewById(contentViewId)
        } else {
            binding.contentContainer
        }

        if (showExitButton) {
            binding.exitButton.setOnClickListener { onExitClicked(it) }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener that start registered, so a reconnect after the view is gone does
        // not force a reload through it.
        viewModel.stopObserving()
        contentView = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // start runs on every view creation, but load skips fetching when the state already holds
        // a result without an error, such as when returning from the back stack.
        viewModel.start(input)
        observeState()

        viewLifecycleOwner.lifecycleScope.launch {
            navigator.safeAreaFlow().collect { event -> this@DataFragment.onEvent(event) }
        }
    }

    internal fun observeState() {
        // Local to each observation, so once data has been shown, a later error does not hide it:
        // data, then a failed refresh, keeps the data visible.
        var contentShown = false
        viewModel.state.observe(viewLifecycleOwner) { stateWrapper ->
            if (stateWrapper.isLoading) {
                showLoading(true)
            } else {
                showLoading(false)
                // A result carrying both data and an error, as after a failed refresh, shows the
                // data.
                if (stateWrapper.data != null) {
                    showData(stateWrapper.data)
                    contentShown = true
                } else if (stateWrapper.error != null && !contentShown) {
                    showError(stateWrapper.error)
                }
            }
        }
    }

    private fun onExitClicked(view: View) {
        findNavigator().navigateBack()
    }

    /**
     * Leaving the loading state reveals the content and hides the indicator but does not hide the
     * error view or the exit button.
     */
    protected fun showLoading(show: Boolean) {
        binding?.let {
            if (show) {
                contentView?.visibility = View.GONE
                it.errorView.visibility = View.GONE
                if (showExitButton) {
                    it.exitButton.visibility = View.GONE
                }
                it.loadingLayout.loadingIndicator.visibility = View.VISIBLE
            } else {
                contentView?.visibility = View.VISIBLE
                it.loadingLayout.loadingIndicator.visibility = View.GONE
            }
        }
    }

    protected fun showError(e: Throwable) {
        felisLogger().error("${javaClass.simpleName} error", e)
        contentView?.visibility = View.GONE
        binding?.let {
            it.loadingLayout.loadingIndicator.visibility = View.GONE
            it.errorView.visibility = View.VISIBLE
            if (showExitButton) {
                it.exitButton.visibility = View.VISIBLE
            }
        }
    }
}
