/*
 * Checks the engine JSON made from icon ad data: short keys and list order are kept.
 */
package app.ixbenia

import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconDataJsonAdapter
import com.ixtenix.inventory.api.core.AdIconData
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Test

class IxbeNiaIconMapperTest {

    @Test
    fun iconAdsReachTheEngineWithShortKeysInOrder() {
        val icons = listOf(AdIconData("a1", "http://127.0.0.1/1.png", "Run"), AdIconData("a2", "", "Jump")).toIxbeNiaIcons()
        // Registers the generated adapter for IxbeNiaIconData so the list adapter below uses it
        // for each element.
        val moshi = Moshi.Builder().add(IxbeNiaIconData::class.java, IxbeNiaIconDataJsonAdapter(Moshi.Builder().build())).build()
        val json = moshi.adapter<List<IxbeNiaIconData>>(Types.newParameterizedType(List::class.java, IxbeNiaIconData::class.java)).toJson(icons)
        // An empty icon URL is written as "" rather than left out.
        assertEquals("""[{"aId":"a1","icU":"http://127.0.0.1/1.png","n":"Run"},{"aId":"a2","icU":"","n":"Jump"}]""", json)
    }
}
