/*
 * Base for tasks that keep the shared configuration and a task type, which is DEFAULT unless
 * given.
 */
package tasks.config

import com.bugsnag.android.internal.TaskType
import com.bugsnag.android.internal.a_2

internal abstract class ConfiguredTask(
    protected val config: a_2,
    val taskType: TaskType = TaskType.DEFAULT
)
