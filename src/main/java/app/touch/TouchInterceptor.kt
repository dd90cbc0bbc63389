package app.touch

import android.view.MotionEvent
import android.view.ViewGroup

/** Decides whether a view group takes a touch event away from its children. */
interface TouchInterceptor { fun intercept(view: ViewGroup, event: MotionEvent): Boolean }
