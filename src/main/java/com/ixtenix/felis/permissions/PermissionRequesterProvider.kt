package com.ixtenix.felis.permissions

import app.di2.FelisComponent2
import permissions.PermissionComponent
import permissions.PermissionFeature
import kotlinx.coroutines.CoroutineScope

abstract class PermissionRequesterProvider {

    companion object {

        /**
         * The component is built once, on first use, and shared by every requester;
         * FelisComponent2 must exist by then.
         */
        private val permissionRequesterContainer by lazy { buildContainer() }

        private fun buildContainer() =
            PermissionComponent.builder()
                .createComponent(FelisComponent2.instanceOrThrow())

        private val container: PermissionFeature
            get() = permissionRequesterContainer

        /**
         * Each call creates a new requester bound to the given scope and key.
         */
        fun createPermissionRequester(key: String, scope: CoroutineScope): PermissionRequester =
            container.permissionRequester().createRequester(scope, key)
    }
}
