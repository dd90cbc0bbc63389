/*
 * Lets one view, chosen by id, keep a touch gesture. lock stops the given parent from intercepting
 * and makes intercept return true for that view on every action except ACTION_UP. reset undoes
 * both.
 */
package app.touch

import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent

class TouchLock : TouchInterceptor {

    @Volatile
    private var lockedViewId: Int = NO_PARENT
    private var parent: ViewParent? = null

    override fun intercept(view: ViewGroup, event: MotionEvent): Boolean {
        // The volatile field is read once, so the whole check uses one consistent id.
        val viewId = lockedViewId
        return viewId != NO_PARENT
                && event.action != MotionEvent.ACTION_UP
                && view.id == viewId
    }

    fun reset() {
        lockedViewId = NO_PARENT
        releaseParent()
    }

    fun lock(viewId: Int, parent: ViewParent?) {
        lockedViewId = viewId
        releaseParent()
        parent?.let {
            it.requestDisallowInterceptTouchEvent(true)
            this.parent = it
        }
    }

    private fun releaseParent() {
        parent?.requestDisallowInterceptTouchEvent(false)
        parent = null
    }

    private companion object {

        /**
         * While this value is set, intercept returns false for every view.
         */
        private const val NO_PARENT = -1

    }

}
