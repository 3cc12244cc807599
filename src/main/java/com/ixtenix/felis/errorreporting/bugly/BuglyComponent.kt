package com.ixtenix.felis.errorreporting.bugly

import app.di2.FelisComponent2
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import dagger.Component

@Component(
    dependencies = [FelisComponent2::class]
)

/**
 * Exposes app info and config from FelisComponent2; BuglyErrorReporting turns a failed build into
 * null.
 */
interface BuglyComponent {

    val info: EnvironmentInfo
    val config: Config

    @Component.Factory
    interface Factory {
        fun create(felisComponents: FelisComponent2): BuglyComponent
    }
}
