/*
 * Describes one stored purchase. It serves both as a row of the purchases table and as the JSON
 * shape handled by PurchaseJsonAdapter, with short column names mapped onto readable properties.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(
    tableName = "purchases",
    indices = [
        Index(value = ["pId"]),
        Index(value = ["pId", "t"]),
        Index(value = ["pId", "prS"]),
    ]
)
/**
 * id defaults to 0, so a new row can be built without one and Room assigns the key on insert. All
 * three indexes lead with pId.
 */
data class Purchase(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "pId")
    val productId: String,
    @ColumnInfo(name = "tId")
    val transactionId: String?,
    @ColumnInfo(name = "t")
    val token: String,
    @ColumnInfo(name = "p")
    val payload: String?,
    @ColumnInfo(name = "prS")
    val processorState: ProcessorState,
    @ColumnInfo(name = "vS")
    val verificationState: VerificationState,
    @ColumnInfo(name = "vD")
    val verificationData: PurchaseVerificationDataImpl?,
    @ColumnInfo(name = "iP")
    val isPromotional: Boolean,
    @ColumnInfo(name = "c")
    val custom: String?,
    @ColumnInfo(name = "pT")
    val paymentType: String?
) {
    companion object
}
