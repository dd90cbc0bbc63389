/*
 * Common fragment base for the document-upload screens. The untyped renderState from BaseFragment
 * forwards only UploadDocumentsState to the typed abstract overload. The permission helpers read
 * the map returned by a multiple-permissions request. The dialog offers a way to the settings once
 * permission is refused.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState

/**
 * Base of the screens that collect images of documents: the submit label and item limit, the
 * permission answers, and the state rendered as [UploadDocumentsState].
 */
abstract class UploadDocumentsScreen : BaseFragment() {
    /**
     * The default is 0; subclasses set their own limit.
     */
    open var maxItemCount = 0
    open var submitLabel = ""

    /** The screen's view binding (valid while its view lives). */
    protected val binding: ViewBinding get() = vBinding

    /** Turns the submit button off (a document is missing). */
    open fun disableSubmit() {}

    abstract fun renderState(state: UploadDocumentsState)

    override fun renderState(state: UiState) {
        // States of any other type are ignored here.
        if (state is UploadDocumentsState) renderState(state)
    }

    /** Whether every permission asked for was granted. */
    fun isAllSdkGranted(result: Map<String, Boolean>) = result.values.all { it }

    /** Whether a refused permission is refused for good (Android no longer shows its rationale). */
    fun shouldShowRequestPermissionRationale(result: Map<String, Boolean>) =
        result.filterValues { !it }.keys.any { !shouldShowRequestPermissionRationale(it) }

    /** Asks whether to open the app's settings to grant the permissions. */
    fun showPickerDialog(onAccept: () -> Unit, onRefuse: () -> Unit) {
        // The dialog buttons only call back; opening the settings is left to onAccept.
        AlertDialog.Builder(requireContext())
            .setMessage("برای انتخاب تصویر، دسترسی به دوربین و حافظه لازم است.")
            .setPositiveButton("تنظیمات") { _, _ -> onAccept() }
            .setNegativeButton("انصراف") { _, _ -> onRefuse() }
            .show()
    }

    /**
     * This forwards to BaseFragment's changeToolbarColors with the arguments in the same order.
     */
    fun setToolbarColors(@ColorRes titleColor: Int, @ColorRes iconColor: Int, @ColorRes menuIconColor: Int) =
        changeToolbarColors(titleColor, iconColor, menuIconColor)
}
