/*
 * Success callback for deleting a saved name: it ends loading, removes the name from fullNames,
 * emits the list on namesLiveData and publishes a fixed success message through viewState.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as PerformResult

class DeleteFullNameOnSuccess(
    private val builder: PerformBuilder<Any>,
    private val model: FullNamePickerViewModel,
    private val name: String,
) : Function1<PerformResult<Any>, Unit> {
    override fun invoke(param: PerformResult<Any>): Unit = with(model) {
        setLoading(false)
        // remove drops only the first entry that matches, and a name that is not in the list
        // leaves it unchanged.
        fullNames.remove(name)
        namesLiveData.setValue(fullNames)
        currentState = currentState.copy(
            successMessage = "\u0646\u0627\u0645 \u0648 \u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u06af\u0631\u062f\u06cc\u062f."
        )
        viewState.setValue(currentState)
    }
}
