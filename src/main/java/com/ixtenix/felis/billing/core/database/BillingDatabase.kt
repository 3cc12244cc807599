/*
 * Declares the Room database over the single purchases table at schema version 3, with one
 * registered converter and the purchase DAO.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import billing2.PurchaseVerificationConverter
import app.purchase.db.PurchaseDao

@Database(entities = [Purchase::class], version = 3)
@TypeConverters(PurchaseVerificationConverter::class)
abstract class BillingDatabase : RoomDatabase() {
	abstract fun purchaseDao(): PurchaseDao

	companion object
}
