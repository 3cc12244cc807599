/*
 * Declares Room operations on the purchases table for inserting, deleting and looking up purchases
 * by id, product id, token or state. It also changes processor state, verification state and
 * verification data in place. Enum and verification-data parameters are bound through Room type
 * converters, so the state columns prS and vS are compared against converted values.
 */
package app.purchase.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

@Dao
abstract class PurchaseDao {

    /**
     * Returns the row id that Room assigns to the new row.
     */
    @Insert
    abstract suspend fun insert(purchase: Purchase): Long

    @Query("DELETE FROM purchases WHERE id = :id")
    abstract suspend fun delete(id: Long)

    @Delete
    abstract suspend fun delete(purchases: List<Purchase>)

    @Query("SELECT * FROM purchases")
    abstract suspend fun getAllPurchases(): List<Purchase>

    /**
     * Returns true if at least one row has the given verification state, and false on an empty
     * table.
     */
    @Query("SELECT EXISTS(SELECT id FROM purchases WHERE vS = :state)")
    abstract suspend fun existsByVerificationState(state: VerificationState): Boolean

    /**
     * When several rows share a product id, the query does not fix which of them is returned.
     */
    @Query("SELECT * FROM purchases WHERE pId = :productId LIMIT 1")
    abstract suspend fun getByProductId(productId: String): Purchase?

    @Query("SELECT * FROM purchases WHERE id = :id")
    abstract suspend fun getPurchaseById(id: Long): Purchase?

    @Query("SELECT * FROM purchases WHERE pId = :productId AND prS = :processorState ORDER BY id DESC LIMIT 1")
    abstract suspend fun getLatestByProductAndState(
        productId: String,
        processorState: ProcessorState
    ): Purchase?

    @Query("SELECT * FROM purchases WHERE pId = :productId AND t = :token LIMIT 1")
    abstract suspend fun getByProductAndToken(productId: String, token: String): Purchase?

    @Query("UPDATE purchases SET prS = :newState WHERE id = :id")
    abstract suspend fun updateProcessorState(id: Long, newState: ProcessorState): Int

    /**
     * Room matches the row by its primary key; if no row matches, nothing is written.
     */
    @Update
    abstract suspend fun update(purchase: Purchase)

    /**
     * Returns the number of rows changed, 0 when no row has this id.
     */
    @Query("UPDATE purchases SET vS = :newState, vD = :verificationData WHERE id = :id")
    abstract suspend fun updateVerificationData(
        id: Long,
        newState: VerificationState,
        verificationData: PurchaseVerificationDataImpl?
    ): Int

    /**
     * Returns the count of updated rows, 0 for an unknown id.
     */
    @Query("UPDATE purchases SET vS = :newState WHERE id = :id")
    abstract suspend fun updateVerificationState(id: Long, newState: VerificationState): Int

    /**
     * True while any purchase is still in the Unverified state.
     */
    suspend fun hasUnverifiedPurchases(): Boolean =
        existsByVerificationState(VerificationState.Unverified)
}
