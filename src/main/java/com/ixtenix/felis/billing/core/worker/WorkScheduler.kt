package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.WorkManager

/**
 * Schedules and cancels the billing background work under one lock.
 */
internal object WorkScheduler {
    val lock = Any()

    fun cancel(context: Context, workName: String) {
        synchronized(lock) {
            WorkManager.getInstance(context).cancelUniqueWork(workName)
        }
    }
}
