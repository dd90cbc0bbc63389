/*
 * Success callback for saving a name: it ends loading, appends the name to fullNames and emits the
 * list again. It adds the name without checking whether it is already there.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as PerformResult

class SaveFullNameOnSuccess(
    private val builder: PerformBuilder<Any>,
    private val model: FullNamePickerViewModel,
    private val name: String,
) : Function1<PerformResult<Any>, Unit> {
    override fun invoke(param: PerformResult<Any>): Unit = with(model) {
        setLoading(false)
        fullNames.add(name)
        namesLiveData.setValue(fullNames)
    }
}
