/*
 * Contract for a view that reports its bounds and hit-tests a point.
 */
package com.tencent.ysdk.shell;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface ViewHitTester {
    Rect getBounds();

    boolean hitTest(View v, Point p, boolean b);
}
