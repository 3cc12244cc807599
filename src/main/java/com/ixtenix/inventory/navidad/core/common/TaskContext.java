package com.ixtenix.inventory.navidad.core.common;

import java.util.Map;

/**
 * Values a task hands on to its CompletionListener.
 */
public class TaskContext extends TaskParams {

    public TaskContext(Map<String, Object> values) {
        super(values);
    }
}
