/*
 * Base for task contexts holding a config and task type, DEFAULT unless given.
 */
package tasks

import com.bugsnag.android.internal.TaskType
import com.bugsnag.android.internal.a_2

abstract class TaskContext(val config: a_2, val taskType: TaskType = TaskType.DEFAULT)
