/*
 * Success callback for loading saved names: it ends loading, replaces fullNames with the result
 * and emits it on namesLiveData. The cast requires the result data to be an ArrayList.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as PerformResult

class GetFullNamesOnSuccess(
    private val builder: PerformBuilder<List<String>>,
    private val model: FullNamePickerViewModel,
) : Function1<PerformResult<List<String>>, Unit> {
    override fun invoke(param: PerformResult<List<String>>): Unit = with(model) {
        setLoading(false)
        fullNames = param.data as ArrayList<String>
        namesLiveData.setValue(fullNames)
    }
}
