package com.ixtenix.inventory.navidad.core.common;

import java.util.Map;

/**
 * A simple map based data store used to store task parameter variables
 */
public class TaskParams {

    public Map<String, Object> values;

    /**
     * The caller's map is kept by reference, not copied.
     */
    public TaskParams(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Returns null for an absent key.
     */
    public Object get(String key) {
        return this.values.get(key);
    }
}
