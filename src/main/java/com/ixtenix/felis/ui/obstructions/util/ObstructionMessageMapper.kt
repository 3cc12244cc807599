package com.ixtenix.felis.ui.obstructions.util

import android.app.Activity
import app.config.ObstructionArea
import app.orientation.OrientationHelper
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.obstructions.data.CornerOffsetsMessage
import com.ixtenix.felis.ui.obstructions.data.DisplayObstructionsInfoChangeMessage
import com.ixtenix.felis.ui.obstructions.data.ObstructionMessage
import com.ixtenix.felis.ui.obstructions.data.SafeAreaMessage

internal object ObstructionMessageMapper {

    /**
     * Fields are passed by position in top, bottom, left, right order.
     */
    private fun ObstructionsController.SafeArea.toSafeAreaMessage() =
            SafeAreaMessage(top, bottom, left, right)

    private fun ObstructionsController.CornerOffsets.toCornerOffsetsMessage() =
            CornerOffsetsMessage(top, bottom, left, right)

    private fun List<ObstructionArea>.toObstructionMessages(): List<ObstructionMessage> {
        // Width and height are taken from ObstructionArea directly rather than derived from right
        // and bottom.
        return map { ObstructionMessage(it.left, it.top, it.width, it.height, it.isTransparent) }
    }

    /**
     * Orientation is read from the activity at call time and is not taken from
     * detailedObstructions. The resulting message is serialized as
     * DisplayObstructionsInfoChangeMessage.
     */
    fun toJson(
            activity: Activity,
            jsonParser: JsonParser,
            detailedObstructions: ObstructionsController.DetailedObstructions
    ): String =
            jsonParser.toJson(
                    DisplayObstructionsInfoChangeMessage::class.java,
                    DisplayObstructionsInfoChangeMessage(
                            orientation = OrientationHelper.getCurrentOrientation(activity).value,
                            obstructions = detailedObstructions.obstructionAreas.toObstructionMessages(),
                            cornerOffsets = detailedObstructions.cornerOffsets.toCornerOffsetsMessage(),
                            safeArea = detailedObstructions.safeArea.toSafeAreaMessage()))

}
