/*
 * Shows a document image in a bottom sheet that is stretched to full screen height and opened
 * expanded. The image URL comes from the navigation argument route. The view model is an
 * UploadUserDocumentsViewModel handed to the base class through getViewModel. View access goes
 * through vBinding, which the code casts to PreviewBottomSheetBinding, the type createViewBinding
 * inflates.
 */
package com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.PreviewBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.documents.UploadUserDocumentsViewModel
import com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.DocumentPreviewState
import com.obbelix.bimito.common.extensions.loadWithUrl
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetDialogFragment
import com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.ShowPreviewBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.presentation.base.BaseViewModel

class ShowPreviewBottomSheet :
    BaseBottomSheetDialogFragment() {
    private val navArgs by navArgs<ShowPreviewBottomSheetArgs>()

    // Stretch the sheet to full height and open it expanded
    override fun onStart() {
        super.onStart()
        // The sheet container is looked up in the dialog after super.onStart. The !! below throws
        // if the dialog or that view is missing.
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Setting the height alone does not open the sheet. The peek height, the non-hideable flag
        // and the expanded state keep it fully open and stop a downward drag from hiding it.
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Because it is obtained with viewModels(), this instance is scoped to this fragment and is
     * separate from the view model of the screen that opened the sheet.
     */
    private val viewModel: UploadUserDocumentsViewModel by viewModels()

    override fun createViewBinding(): ViewBinding {
        // The binding is inflated without a parent and not attached. This is the
        // PreviewBottomSheetBinding that onViewCreated casts vBinding to.
        return PreviewBottomSheetBinding.inflate(layoutInflater, null, false)
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun renderState(state: UiState) {
        // The cast assumes every state arriving here is a DocumentPreviewState. Any other
        // UploadDocumentsState subtype throws ClassCastException.
        when (state as DocumentPreviewState) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The image is loaded only when route is non-null. Otherwise the image view keeps whatever
        // it already shows.
        if (navArgs.route.isNotNull())
            (vBinding as PreviewBottomSheetBinding).imageViewPreview
                .loadWithUrl(navArgs.route)
        (vBinding as PreviewBottomSheetBinding).imageButtonPlus.setOnClickListener {
        }
        (vBinding as PreviewBottomSheetBinding).imageButtonMinus.setOnClickListener {
        }
        (vBinding as PreviewBottomSheetBinding).imageViewClose.setOnClickListener {
        }
        (vBinding as PreviewBottomSheetBinding).imageViewTrash.setOnClickListener {
        }
        (vBinding as PreviewBottomSheetBinding).buttonCamera.setOnClickListener {
        }
        (vBinding as PreviewBottomSheetBinding).buttonGallary.setOnClickListener {
        }
    }
}
