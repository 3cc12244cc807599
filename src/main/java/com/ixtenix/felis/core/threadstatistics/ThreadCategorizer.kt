/*
 * Labels a live thread by its lowercased name, falling back to stack frames for generic names.
 * categorize tries its name tests in order, and the first match wins. Names starting "pool-" or
 * "thread-" go to poolCategory or threadCategory, which scan the stack with stackContains and
 * otherwise keep the plain prefix label. Unmatched names become "other".
 */
package com.ixtenix.felis.core.threadstatistics

class ThreadCategorizer {

    /**
     * True when any frame's class name or method name contains search as a case-sensitive
     * substring; an empty stack trace gives false.
     */
    private fun Array<StackTraceElement>.stackContains(search: String): Boolean {
        return any { it.className.contains(search) || it.methodName.contains(search) }
    }

    fun categorize(thread: Thread): String {
        // Lowercasing once makes every name test case-insensitive, so "Thread-7" is read as
        // "thread-7".
        val name = thread.name.lowercase()
        // Branches run top to bottom and most use contains, so order decides: "thread-okhttp-1"
        // matches the "okhttp" branch before the "thread-" prefix is reached.
        return when {
            name.startsWith("lottie-") -> "lottie"
            name.contains("firebase") -> "firebase"
            name.startsWith("cb") -> "chartboost"
            name.startsWith("backgroundhandlerthread") -> "bidmachine"
            name.contains("fyber") || name.contains("iaconcurrencyutil") || name.contains("eventcollectorhandlerthread") -> "fyber"
            name.contains("iron") || name.contains("networkservice") || name.contains("eventthread") || name.contains("isadplayer") || name == "publisher-callbacks" || name == "tt" || name == "javabridge" || name.contains(
                "mediationbackground"
            ) || name.contains("adapterbackground") -> "ironsource"
            name.contains("adworker") -> "google"
            name.contains("applovin") -> "applovin"
            name.contains("bugsnag") -> "bugsnag"
            name.contains("mbridge") || name.contains("mb-") || name.contains("mb_") || name.startsWith("rv-") || name.startsWith("loader:") || name == "networkdispatcher" || name == "nwtthreadpool" || name == "socketthreadpool" || name == "report_timer" || name == "commonthreadpool" -> "mobvista"
            name.contains("fyber") -> "fyber"
            name.contains("billing") -> "billing"
            name.contains("exo") -> "exoplayer"
            name.contains("okhttp") -> "okhttp"
            name.startsWith("tim-") || name.startsWith("imagereader-") ||
            name == "lthread" ||
            name == "configbootstraphandler" ||
            name == "pinghandlerthread" ||
            name == "threadpoolforeg" ||
            name == "yc" -> "inmobi"
            name.startsWith("binder") -> "binder"
            // Only these two prefixes read the thread's stack; every other branch decides from the
            // name alone.
            name.startsWith("pool-") -> poolCategory(thread.stackTrace)
            name.startsWith("thread-") -> threadCategory(thread.stackTrace)
            name.startsWith("asynctask") -> "asynctask"
            name.startsWith("timer-") -> "timer"
            name.startsWith("gads-") -> "gads"
            else -> "other"
        }
    }

    private fun poolCategory(stackTrace: Array<StackTraceElement>): String {
        return when {
            // Checks run in order, so a stack with both "amazon" and "kidoz" frames gives
            // "pool-amazon".
            stackTrace.stackContains("amazon") -> "pool-amazon"
            stackTrace.stackContains("chartboost") -> "pool-chartboost"
            stackTrace.stackContains("kidoz") -> "pool-kidoz"
            stackTrace.stackContains("smaato") -> "pool-smaato"
            stackTrace.stackContains("unity3d") -> "pool-applifier"
            else -> "pool"
        }
    }

    private fun threadCategory(stackTrace: Array<StackTraceElement>): String {
        return when {
            // Same scheme for "thread-" names; with no matching frame the label stays "thread".
            stackTrace.stackContains("okhttp") -> "thread-okhttp"
            stackTrace.stackContains("exoplayer") -> "thread-exoplayer"
            stackTrace.stackContains("kidoz") -> "thread-kidoz"
            stackTrace.stackContains("applovin") -> "thread-applovin"
            else -> "thread"
        }
    }
}
