package touch

import android.view.MotionEvent
import android.view.View

/**
 * A touch listener that reports each finished tap (the finger lifted) as [onTouch] and consumes
 * the touch.
 */
interface TouchListener : View.OnTouchListener {
    fun onTouch()

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) onTouch()
        return true
    }
}
