package com.ixtenix.felis.errorreporting.bugly

import app.injection.FelisComponents
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.ExtendedAppInfo
import dagger.Component

@Component(
    dependencies = [FelisComponents::class]
)

/**
 * Exposes app info and config from FelisComponents; BuglyErrorReporting turns a failed build into
 * null.
 */
interface BuglyComponent {

    val info: ExtendedAppInfo
    val config: Config

    @Component.Factory
    interface Factory {
        fun create(felisComponents: FelisComponents): BuglyComponent
    }
}
