/*
 * Holds the Latin given name and family name entered in a passenger picker and reports whether
 * both are filled. The setters write into two private state flows, which isCorrectName combines
 * into one boolean state. The two suspend helpers mirror a model's flows into Ref holders for
 * callers that read plain variables.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengerlatinnamepicker

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState

@dagger.hilt.android.lifecycle.HiltViewModel class PassengerLatinPickerViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
) : BaseViewModel<EmailPickerState>(EmailPickerState()) {

    /**
     * Both flows start empty, so isCorrectName stays false until each setter has received a
     * non-empty string.
     */
    private val name: MutableStateFlow<String> = MutableStateFlow("")
    private val familyName: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Emits true only when both values are non-empty; for example "Ivan" with "" gives false.
     * Lazily starts collecting at the first subscriber and reports false before that.
     */
    val isCorrectName: Flow<Boolean> = combine(
        name, familyName
    ) { mName, mFamilyName ->
        (mName.isNotEmpty() and mFamilyName.isNotEmpty())
    }.stateIn(
        scope = this.viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = false
    )

    /**
     * A null argument leaves the previous name in place rather than clearing it; passing "" clears
     * it.
     */
    fun setName(mName: String?) {
        mName?.let {
            this.name.value = it
        }
    }

    fun setFamilyName(mFamilyName: String?) {
        mFamilyName?.let {
            this.familyName.value = it
        }
    }


    // Copies every emitted name into the given holder.
    suspend fun getName(model: PassengerLatinPickerViewModel, name: Ref.ObjectRef<String?>) {
        // Collecting a StateFlow never completes normally, so this call suspends until its
        // coroutine is cancelled.
        model.name.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                name.element = value
            }
        })
    }

    // Copies every emitted family name into the given holder.
    suspend fun getFamilyName(
        model: PassengerLatinPickerViewModel,
        familyName: Ref.ObjectRef<String?>
    ) {
        model.familyName.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                familyName.element = value
            }
        })
    }
}
