/*
 * Gives each FragmentActivity its own LanviTec implementation, found through ServiceLoader and
 * kept in an ActivityCache. Each implementation found is passed the activity through load, and
 * more than one throws IllegalStateException.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.ActivityCache
import com.ixtenix.felis.lanvitec.api.LanviTec
import java.util.ServiceLoader

object LanviTecProvider {

    private val cache = ActivityCache()

    /**
     * The cache decides reuse per activity, so repeated calls for the same activity need not
     * repeat the ServiceLoader scan.
     */
    fun getLanviTec(activity: FragmentActivity): LanviTec? = cache.getOrCreate(activity) {
        loadLanviTec(activity)
    } as LanviTec?

    private fun loadLanviTec(activity: FragmentActivity): LanviTec? {
        val source = activity
        return ServiceLoader.load(
            LanviTec::class.java,
            LanviTec::class.java.classLoader
        ).run {
            val loaders = iterator().asSequence().map { loader ->
                loader.load(source)
                loader
            }.toList()
            if (loaders.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${LanviTec::class.java.name}'"
                )
            }
            // No implementation is not an error here: the result is simply null.
            loaders.firstOrNull()
        }
    }

}
