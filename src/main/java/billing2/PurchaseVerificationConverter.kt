/*
 * Maps billing verification values to columns Room can store: VerificationState and ProcessorState
 * become their enum ordinals, and PurchaseVerificationDataImpl becomes a JSON string. Creating the
 * converter injects from BillingComponent.instance, so that component must exist first. The JSON
 * parser itself is resolved only on the first serialize or deserialize call.
 */
package billing2

import androidx.room.TypeConverter
import app.billing.BillingComponent
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.core.networking.util.JsonParser
import javax.inject.Inject
import dagger.Lazy

class PurchaseVerificationConverter {

    @Inject
    lateinit var jsonParser: Lazy<JsonParser>

    init {
        BillingComponent.instance.inject(this)
    }

    @TypeConverter
    fun verificationStateToOrdinal(verificationState: VerificationState): Int =
        verificationState.ordinal

    @TypeConverter
    fun verificationStateFromOrdinal(ordinal: Int): VerificationState {
        // Stored values are positions in the enum, so reordering or inserting constants changes
        // what existing rows decode to. An out-of-range value, such as 5 for a three-constant
        // enum, throws IllegalStateException.
        return VerificationState.values().getOrNull(ordinal) ?: error("Unknown ordinal value: '$ordinal'")
    }

    @TypeConverter
    fun processorStateToOrdinal(processorState: ProcessorState): Int =
        processorState.ordinal

    @TypeConverter
    fun processorStateFromOrdinal(ordinal: Int): ProcessorState {
        return ProcessorState.values().getOrNull(ordinal) ?: error("Invalid ordinal value: '$ordinal'")
    }

    @TypeConverter
    fun serialize(purchaseVerification: PurchaseVerificationDataImpl?): String? {
        // A null object is stored as a null column, and deserialize turns a null column back into
        // null.
        return purchaseVerification?.let { jsonParser.get().toJson(PurchaseVerificationDataImpl::class.java, it) }
    }

    @TypeConverter
    fun deserialize(json: String?): PurchaseVerificationDataImpl? {
        return json?.let {
            jsonParser.get().fromJson(PurchaseVerificationDataImpl::class.java, it)
        }
    }
}
