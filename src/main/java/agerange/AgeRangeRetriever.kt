/*
 * Declares a suspending age-range lookup and finds its implementation through ServiceLoader, using
 * the interface's own class loader; at most one registered implementation is accepted.
 */
package agerange

import android.content.Context
import java.util.ServiceLoader

public interface AgeRangeRetriever {

    /**
     * The age range the platform declares for the user; throws AgeRangeApiException when the
     * platform cannot tell.
     */
    suspend fun getAgeRange(context: Context): AgeRange

    companion object {
        internal fun findRetriever(context: Context): AgeRangeRetriever? {
            val retrievers = ServiceLoader.load(
                AgeRangeRetriever::class.java,
                AgeRangeRetriever::class.java.classLoader,
            ).toList()

            // Two or more registrations throw IllegalStateException naming each class; with none,
            // firstOrNull returns null instead of failing.
            if (retrievers.size > 1) {
                error(
                    "Multiple AgeRangeRetriever implementations registered: " +
                            retrievers.joinToString { AgeRangeRetriever.describe(it) }
                )
            }

            return retrievers.firstOrNull()
        }

        internal fun describe(retriever: AgeRangeRetriever): String = retriever.javaClass.name
    }
}
