/*
 * Converts purchase-table values for Room: ProcessorState and VerificationState are stored as
 * their ordinal integers, and PurchaseVerificationDataImpl as a JSON string built by an injected
 * parser. Null verification data passes through as null in both directions.
 */
package app.purchase.db

import androidx.room.TypeConverter
import app.billing2.BillingComponent
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import javax.inject.Inject

@Suppress("unused")
internal class PurchaseConverters {

    /**
     * Registers this instance with the billing component when it is constructed; jsonParser is
     * lateinit, so a JSON conversion that runs before it is set throws
     * UninitializedPropertyAccessException.
     */
    init {
        BillingComponent.instance.setEventHandler(this)
    }

    @Inject
    lateinit var jsonParser: Lazy<JsonParser>

    /**
     * Only the ordinal is stored, so reordering or inserting ProcessorState entries changes how
     * existing rows are read back.
     */
    @TypeConverter
    fun processorStateToInt(processorState: ProcessorState): Int = processorState.ordinal

    @TypeConverter
    fun intToProcessorState(ordinal: Int): ProcessorState {
        val entries = ProcessorState.entries
        when {
            // Any ordinal outside 0 until entries.size, e.g. 5 when there are five entries, throws
            // rather than falling back to a default.
            ordinal < 0 || ordinal >= entries.size -> throw IllegalStateException("Invalid ordinal value: '$ordinal'")
            else -> return entries[ordinal]
        }
    }

    @TypeConverter
    fun purchaseDataToJson(impl: PurchaseVerificationDataImpl?) = when {
        impl != null -> jsonParser.get().toJsonClass(
            PurchaseVerificationDataImpl::class.java,
            impl
        )
        else -> null
    }

    /**
     * A stored null maps back to null, and unparsable JSON can throw JsonParser.JsonException.
     */
    @TypeConverter
    @Throws(JsonParser.JsonException::class)
    fun jsonToPurchaseData(json: String?) = when {
        json != null -> jsonParser.get().fromJsonClass(
            PurchaseVerificationDataImpl::class.java,
            json
        )
        else -> null
    }

    @TypeConverter
    fun verificationStateToInt(verificationState: VerificationState): Int = verificationState.ordinal

    @TypeConverter
    fun intToVerificationState(ordinal: Int): VerificationState {
        val entries = VerificationState.entries
        when {
            // The same range check applies here: a negative ordinal or one past the last entry
            // throws.
            ordinal < 0 || ordinal >= entries.size -> throw IllegalStateException("Unknown ordinal value: '$ordinal'")
            else -> return entries[ordinal]
        }
    }
}
