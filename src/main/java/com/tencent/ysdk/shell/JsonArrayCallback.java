/*
 * Callback interface that receives a non-null JSONArray result through its single method.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONArray;

public interface JsonArrayCallback {
    void onArrayResult(@NonNull JSONArray array);
}
