package app.print

import android.os.SystemClock
import android.view.View

/** Runs action on a click, ignoring clicks that come within intervalMs of the last one it ran. */
class DebouncedClickListener(private val intervalMs: Long, private val action: () -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // lastClick 0 means no click has run yet, so the first click always runs. elapsedRealtime
        // is monotonic, so changing the wall clock can't block clicks.
        if (lastClick != 0L && now - lastClick < intervalMs) return
        lastClick = now
        action()
    }
}
