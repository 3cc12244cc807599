/*
 * Interface for an object exposing a View with toggled visibility.
 */
package com.tencent.ysdk.shell;

import android.view.View;

public interface Overlay {
    public View getView();

    public void setVisible(boolean visible);

}
