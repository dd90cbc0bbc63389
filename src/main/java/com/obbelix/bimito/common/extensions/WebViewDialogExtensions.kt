package com.obbelix.bimito.common.extensions

import androidx.fragment.app.Fragment

/** Hides the screen's loading view once an error is shown (web-view screens). */
fun Fragment.hideDialog() = dismissLoading()

/** Hides the screen's loading view once an error is shown (web-view screens). */
fun Fragment.hideLoading() = dismissLoading()
