/*
 * Points two internal executors of the BidMachine SDK, found by reflection, at the shared
 * parallelExecutor from ThreadPoolInjector. patchExecutors runs the placement patch first. If that
 * patch throws, the network-load patch never runs and tryPatch logs the whole patch as failed.
 */
package com.ixtenix.inventory.navidad.core.threads

import java.util.concurrent.Executor

class BidMachineInjector : ThreadPoolInjector() {

    override val name: String = "Bidmachine"


    override fun patchExecutors() {
        patchPlacementExecutor()
        patchNetworkLoadExecutor()
    }

    fun patchPlacementExecutor() {
        val adsTypeClass = Class.forName("io.bidmachine.AdsType")
        val placementCreateExecutorField = adsTypeClass.getDeclaredField("placementCreateExecutor")

        // Lets set() write the field even if it is not public.
        placementCreateExecutorField.isAccessible = true

        // enumConstants is null for a non-enum class, so !! throws then. Otherwise the field is an
        // instance field, and each constant's copy is set to the same parallelExecutor.
        adsTypeClass.enumConstants!!.forEach {
            placementCreateExecutorField.set(it, parallelExecutor)
        }
    }

    // Finds the network load task by shape: a nested Runnable that holds a static Executor field.
    fun patchNetworkLoadExecutor() {
        val networkRegistryClass = Class.forName("io.bidmachine.NetworkRegistry")
        val networkLoadTask = networkRegistryClass.declaredClasses.firstOrNull {
            Runnable::class.java.isAssignableFrom(it) && it.declaredFields.any {
                Executor::class.java.isAssignableFrom(it.type)
            }
        } ?: throw IllegalStateException("NetworkLoadTask not found")

        // The field is searched again because firstOrNull above returns only the class, not the
        // matching field.
        val executorField = networkLoadTask.declaredFields.first {
            Executor::class.java.isAssignableFrom(it.type)
        }

        executorField.isAccessible = true

        // A null receiver works only for a static field. An instance field would make set() throw,
        // and tryPatch logs that as a failure.
        executorField.set(null, parallelExecutor)
    }
}
