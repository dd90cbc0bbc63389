/*
 * Passes every check change on to the screen given at construction when that screen is itself a
 * RadioGroup.OnCheckedChangeListener, and drops the change otherwise.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver.bottomsheet

import android.widget.RadioGroup

/** The package-offer choice of the marketer services sheet: handed to [screen] when it listens for checked changes. */
class PackageCheckedChangeListener(private val screen: Any) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        (screen as? RadioGroup.OnCheckedChangeListener)?.onCheckedChanged(group, checkedId)
    }
}
