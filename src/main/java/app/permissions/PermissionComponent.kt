/*
 * Exposes a PermissionRequesterFactory, built from FelisComponents through the nested
 * ComponentFactory.
 */
package app.permissions

import app.injection.FelisComponents

interface PermissionComponent {
    val requesterFactory: PermissionRequesterFactory

    interface ComponentFactory {
        fun create(components: FelisComponents): PermissionComponent
    }
}
