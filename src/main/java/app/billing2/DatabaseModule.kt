/*
 * Provides Dagger with the Room BillingDatabase stored in felis_billing.db and the PurchaseDao
 * taken from it.
 */
package app.billing2

import android.content.Context
import androidx.room.Room
import app.purchase.db.PurchaseDao
import com.ixtenix.felis.billing.core.database.BillingDatabase
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

@Module
interface DatabaseModule {
    companion object {
        @Provides
        fun createBillingDatabase(
            context: Context,
            storageDispatcher: CoroutineDispatcher,
        ): BillingDatabase {
            // Room runs its queries on threads of the injected storage dispatcher rather than on
            // its default executor.
            val queryExecutor = storageDispatcher.asExecutor()
            // When the schema version changes and no migration exists, Room drops and recreates
            // the tables, so stored billing rows are lost.
            return Room.databaseBuilder(context, BillingDatabase::class.java, "felis_billing.db")
                .fallbackToDestructiveMigration()
                .setQueryExecutor(queryExecutor)
                .build()
        }

        @Provides
        fun getBillingDao(database: BillingDatabase): PurchaseDao {
            return database.purchaseDao()
        }
    }
}
