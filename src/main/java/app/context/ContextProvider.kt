/*
 * A Loader of Android Context values that adds no members of its own.
 */
package app.context

import android.content.Context
import callback.Loader

interface ContextProvider : Loader<Context>
