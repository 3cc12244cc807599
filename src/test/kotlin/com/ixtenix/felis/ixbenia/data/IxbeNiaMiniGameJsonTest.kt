/*
 * Reads the engine's mini-game list through a Moshi adapter for List<IxbeNiaMiniGame>. It checks
 * that the short reward keys fill RewardData in order, that an unknown key such as x is ignored,
 * and that a game without bRD gets null reward data.
 */
package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class IxbeNiaMiniGameJsonTest {

    private val adapter = Moshi.Builder().build()
        .adapter<List<IxbeNiaMiniGame>>(Types.newParameterizedType(List::class.java, IxbeNiaMiniGame::class.java))

    @Test
    fun engineMiniGameListReadsRewardDataAndDefaults() {
        val games = adapter.fromJson("""[{"id":"runner","name":"Runner","bRD":{"sN":true,"uL":2,"pTU":30,"vS":"AVAILABLE"}},{"id":"pool","name":"Pool","x":1}]""")
        assertEquals(
            listOf(
                IxbeNiaMiniGame("runner", "Runner", RewardData(true, 2, 30, "AVAILABLE")),
                IxbeNiaMiniGame("pool", "Pool", null),
            ),
            games,
        )
        // A game without an id makes the whole list fail with JsonDataException instead of
        // producing a game without one.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""[{"name":"No id"}]""") }
    }
}
