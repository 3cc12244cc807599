/*
 * Creates the Room billing database in "felis_billing.db" and exposes its purchase DAO. Queries
 * run on the supplied storage dispatcher.
 */
package app.billing

import android.content.Context
import androidx.room.Room
import app.purchase.db.PurchaseDao
import com.ixtenix.felis.billing.core.database.BillingDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

interface DatabaseModule {

    companion object DatabaseProvider {

        fun provideDatabase(
            context: Context,
            storageDispatcher: CoroutineDispatcher
        ): BillingDatabase {
            // The dispatcher is wrapped as an Executor, so Room runs its queries on the
            // dispatcher's threads instead of its own default pool.
            val queryExecutor = storageDispatcher.asExecutor()
            // With destructive fallback, a schema change that has no migration path recreates the
            // tables, and the stored rows are lost.
            return Room.databaseBuilder(context, BillingDatabase::class.java, "felis_billing.db")
                .fallbackToDestructiveMigration(true)
                .setQueryExecutor(queryExecutor)
                .build()
        }

        fun provideBillingDao(database: BillingDatabase): PurchaseDao {
            return database.purchaseDao()
        }
    }
}
