package com.ixtenix.felis.permissions

import core.FelisComponent
import di.DaggerPermissionComponent
import permissions.PermissionFeature
import kotlinx.coroutines.CoroutineScope

abstract class PermissionRequesterProvider {

    companion object {

        /**
         * The component is built once, on first use, and shared by every requester;
         * FelisComponent.instance must exist by then.
         */
        private val permissionRequesterContainer by lazy { buildContainer() }

        private fun buildContainer() =
            DaggerPermissionComponent.factory()
                .create(FelisComponent.instance)

        private val container: PermissionFeature
            get() = permissionRequesterContainer

        /**
         * Each call creates a new requester bound to the given scope and key.
         */
        fun createPermissionRequester(key: String, scope: CoroutineScope): PermissionRequester =
            container.permissionRequester().create(scope, key)
    }
}
