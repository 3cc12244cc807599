/*
 * Holds a thread total and a count of threads per category label.
 */
package com.ixtenix.felis.core.threadstatistics

data class ThreadStatistics(val totalCount: Int, val categories: Map<String, Int>)
