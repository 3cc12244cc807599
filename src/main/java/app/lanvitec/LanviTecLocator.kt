/*
 * Static helpers: one asks Retrofit for a LanviTecApi proxy, the other finds at most one presenter
 * implementation via ServiceLoader and loads it with the activity.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import app.dsp.DspNewsSource
import com.ixtenix.felis.lanvitec.LanviTecApi
import java.util.ServiceLoader
import retrofit2.Retrofit

interface LanviTecLocator {

    companion object {

        fun createLanviTecApi(retrofit: Retrofit): LanviTecApi =
            retrofit.create(LanviTecApi::class.java)

        fun loadPresenter(activity: FragmentActivity): DspNewsSource.Presenter? {
            val implementations = ArrayList<DspNewsSource.Presenter>()
            val iterator = ServiceLoader.load(
                DspNewsSource.Presenter::class.java, DspNewsSource.Presenter::class.java.classLoader
            ).iterator()
            // Each found presenter is loaded before the count is checked, so a second registration
            // throws IllegalStateException only after both have run load; none found returns null.
            while (iterator.hasNext()) {
                val implementation = iterator.next()
                implementation.load(activity)
                implementations.add(implementation)
            }
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${DspNewsSource.Presenter::class.java.name}'"
                )
            }
            return implementations.firstOrNull()
        }
    }
}
