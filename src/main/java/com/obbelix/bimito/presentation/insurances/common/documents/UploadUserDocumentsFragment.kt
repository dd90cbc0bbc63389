/*
 * Screen where the user attaches one image to each document type that the view model supplies.
 * initViews registers the permission launcher and the result listeners for the preview screen,
 * requests the document types and observes the view model's flows. Tapping an item selects it in
 * the view model, and renderState then offers a camera or gallery sheet. A picked image reaches
 * onImagesPicked through a picker listener or onActivityResult. That method locks the adapter,
 * marks the item as loading and passes the path to the view model. An upload result in a later
 * state writes the path into the matching item and unlocks the adapter. The adapter's items are
 * changed in place and are shared by all these steps.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetPickImageBinding
import com.obbelix.bimito.databinding.FragmentUploadDocsBinding
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.model.PickImage
import com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.model.RemovedItem
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.obbelix.bimito.presentation.insurances.common.documents.DocumentTypesAdapter
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.insurances.common.documents.ImagePickerListener
import com.obbelix.bimito.presentation.insurances.common.documents.CameraPicker
import com.obbelix.bimito.presentation.insurances.common.documents.GalleryPicker
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsScreen as BaseUploadFragment
import com.obbelix.bimito.presentation.insurances.common.documents.DocumentPathEvent
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsEvents
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState
import com.obbelix.bimito.presentation.insurances.common.documents.UploadUserDocumentsFragmentArgs as UploadUserDocumentsArgs
import com.obbelix.bimito.common.extensions.checkPermissions
import com.obbelix.bimito.common.extensions.setResultListener
import com.obbelix.bimito.common.extensions.showToast

/**
 * Implements the adapter's Listener, so item taps and removals arrive in onItemPick and
 * onItemRemove. The view model and the navigation arguments are created lazily on first access.
 */
@AndroidEntryPoint(BaseUploadFragment::class)
class UploadUserDocumentsFragment : Hilt_UploadUserDocumentsFragment(),
    DocumentTypesAdapter.Listener {

    /**
     * Read through args, and initViews uses its customerId and receiptId to seed the view model.
     */
    private val navArgsLazy = navArgs<UploadUserDocumentsArgs>()

    private val viewModelLazy = viewModels<UploadUserDocumentsViewModel>()
    /**
     * Exposed as an override so the base screen and helpers such as compressAndUploadFile reach
     * this same instance.
     */
    override val viewModel: UploadUserDocumentsViewModel get() = viewModelLazy.value

    override var maxItemCount = 8

    override var submitLabel = "ارسال تصاویر"

    /**
     * Assigned in initViews; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var requestMultiplePermissions: ActivityResultLauncher<Array<String>>
    /**
     * A new dialog is created each time renderState shows the pick sheet, and both click handlers
     * dismiss whichever instance is current.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Builds a new array on each access; all three permissions are always checked together.
     */
    private val permissions
        get() = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

    override fun createBinding(): ViewBinding = FragmentUploadDocsBinding.inflate(layoutInflater)

    /**
     * The cast holds because createBinding always inflates FragmentUploadDocsBinding.
     */
    override fun disableSubmit() {
        (binding as FragmentUploadDocsBinding).buttonEnter.innerButton.isEnabled = false
    }

    /**
     * Kept so that onActivityResult can pass a result to the picker that launched it; null before
     * the first launch, and a null picker is rebuilt there.
     */
    private var cameraPicker: CameraPicker? = null
    private var galleryPicker: GalleryPicker? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val resultBackStackEntry=findNavController().currentBackStackEntry
        val pickImageFromPreviewFragment = resultBackStackEntry?.savedStateHandle?.get<PickImage>("pickImage")

        // If isAllSdkGranted accepts the result map, nothing else happens; otherwise the settings
        // dialog is shown only when shouldShowRequestPermissionRationale returns true.
        requestMultiplePermissions = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            if (isAllSdkGranted(result)) return@registerForActivityResult
            val isDeniedForever = shouldShowRequestPermissionRationale(result)
            if (isDeniedForever) {
                // dialogAccepted opens the app settings on Android 11 and newer and requests the
                // permissions again on older versions.
                showPickerDialog(
                    onAccept = ::dialogAccepted,
                    onRefuse = ::dialogDenied
                )
            }
        }

        // A RemovedItem from the preview screen clears the path of the first item whose
        // fileModelID and modelID both match, and redraws that item. The submit button is disabled
        // because an item is now empty. The !! throws if an adapter item has a null ID.
        setResultListener<RemovedItem>(
            R.id.uploadUserDocumentsFragment,
            "deleteAnImage",
            true
        ) {
            run {
                for ((index, i) in documentTypesAdapter.documentTypes.withIndex()) {
                    if (i.fileModelID!! == it.fileModelID && i.modelID!! == it.modelID) {
                        i.pathFile = null
                        documentTypesAdapter.notifyItemChanged(index)
                        break
                    }
                }
                (binding as FragmentUploadDocsBinding).buttonEnter.innerButton.isEnabled = false
            }
        }

        // Nothing is launched unless checkPermissions returns true. The gallery settings here must
        // match those in handleToClickLaunchGallery and onActivityResult, or pickers built in
        // different places will behave differently.
        setResultListener<PickImage>(
            R.id.uploadUserDocumentsFragment,
            "pickImage",
            true
        ) {
            if (checkPermissions(permissions, requestMultiplePermissions)) {
                if (it.isCamera) {
                    launchCamera()
                    // Unlocks the items right after the camera launches, so they stay usable while
                    // the capture is pending.
                    documentTypesAdapter.lockItems = false
                } else {
                    galleryPicker = GalleryPicker(this).apply {
                        listener = galleryListener
                        maxDimension = 400
                    }
                    galleryPicker?.pick()
                    documentTypesAdapter.lockItems = false
                }
            }
        }

        // The loading state is emitted before getDocumentTypes is called, so it comes before any
        // state that the request produces.
        viewModel.customerId.value = args.customerId
        viewModel.uiState.tryEmit(UploadDocumentsState(isLoading = true))
        viewModel.paddingBottom(true)
        viewModel.getDocumentTypes(args.receiptId)
        (binding as FragmentUploadDocsBinding).recyclerviewDocs.adapter = documentTypesAdapter.also { it.listener = this }
        // Each emission replaces the adapter's list, and the observation ends with the view's
        // lifecycle.
        viewModel.documentTypesFlow.asLiveData().observe(viewLifecycleOwner) { documentTypesAdapter.submit(it) }
        // Only non-null requests start uploadPicked; null emissions are ignored.
        viewModel.isUploadImage.asLiveData().observe(viewLifecycleOwner) { request -> request?.let { uploadPicked(it) } }
        (binding as FragmentUploadDocsBinding).buttonEnter.innerButton.setOnClickListener {
            viewModel.setEvent(UploadDocumentsEvents.SetImages)
        }
        viewModel.viewState.asLiveData().observe(viewLifecycleOwner, ViewStateObserver(this))
        viewModel.errors.asLiveData().observe(viewLifecycleOwner, ErrorObserver(this))
    }

    /**
     * Each non-null part of the state is applied on its own, so a single state can update the
     * button, show a toast, open the sheet and apply an upload result.
     */
    override fun renderState(state: UploadDocumentsState) {
        // Enabled only when every item in the state and every item in the adapter has a non-empty
        // path. For example, two of three paths set leaves the button disabled. An empty list
        // passes all, so it enables the button.
        state.imageItems?.let { docTypes ->
            (binding as FragmentUploadDocsBinding).buttonEnter.innerButton.isEnabled =
                docTypes.all { it.pathFile.isNullOrEmpty().not() } and
                        documentTypesAdapter.documentTypes.all { it.pathFile.isNullOrEmpty().not() }
        }
        state.message?.let { message ->
            showToast(message)
        }
        // A selected document without a title shows nothing; with a title, a new camera-or-gallery
        // sheet is inflated and shown.
        state.selectedDocument?.let { action ->
            if (action.title != null) {
                bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
                val pickImageBinding =
                    BottomSheetPickImageBinding.inflate(LayoutInflater.from(requireContext()))
                bottomSheetDialog.setContentView(pickImageBinding.root)
                bottomSheetDialog.show()
                pickImageBinding.textViewPickImageByCamera.setOnClickListener {
                    handleToClickLaunchCamera()
                }
                pickImageBinding.textViewPickImageGallary.setOnClickListener {
                    handleToClickLaunchGallery()
                }
            }
        }
        // The items stay locked only while the chosen image is processed: its upload's answer unlocks them.
        if (state.uploadResult != null || state.exceptionState != null) documentTypesAdapter.lockItems = false
        // The loop has no break, so every item matching both IDs stops loading, takes the uploaded
        // path and is marked as updated. The full list then goes back to the view model.
        state.uploadResult?.let { path ->
            for ((i, type) in documentTypesAdapter.documentTypes.withIndex()) {
                if (type.fileModelID!! == path.fileModelID && type.modelID!! == path.modelID) {
                    type.setLoading(false)
                    type.pathFile = path.filePath
                    type.setUpdateImage(true)
                    documentTypesAdapter.notifyItemChanged(i)
                }
            }
            viewModel.updateImageItems(documentTypesAdapter.documentTypes)
        }
    }

    private fun handleToClickLaunchCamera() {
        launchCamera()
        bottomSheetDialog.dismiss()
    }

    private fun handleToClickLaunchGallery() {
        checkPermissions(permissions, requestMultiplePermissions)
        galleryPicker = GalleryPicker(this).apply {
            listener = galleryListener
            maxDimension = 400
        }
        galleryPicker?.pick()
        bottomSheetDialog.dismiss()
    }

    // Refusing the permission dialog needs no further action.
    private fun dialogDenied() {
    }

    /**
     * On API level R (Android 11) and above, the app's details page in Settings is opened so the
     * user can grant the permissions there. Below that level they are simply requested again.
     */
    private fun dialogAccepted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A package URI built from this app's package name makes the settings screen open this
            // app's page.
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            startActivity(intent)
        } else {
            checkPermissions(permissions, requestMultiplePermissions)
        }
    }

    /**
     * Returns early on an empty list so that no item is locked or shown loading; onImagesPicked
     * repeats the same check, so the camera path is guarded too.
     */
    private var galleryListener: ImagePickerListener? =
        object : ImagePickerListener {
            override fun onImagesChosen(list: List<ChosenImage>) {
                if (list.isEmpty()) return
                onImagesPicked(list)
            }

            override fun onError(s: String) {
                showToast(s)
            }
        }

    private var cameraListener: ImagePickerListener? =
        object : ImagePickerListener {
            override fun onImagesChosen(list: List<ChosenImage>) {
                onImagesPicked(list)
            }

            override fun onError(s: String) {
                showToast(s)
            }
        }

    /**
     * The request code decides whether the gallery picker or the camera picker handles the
     * returned intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any non-OK result, such as a cancelled pick, unlocks the items instead of handling a
        // result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE) {
                // If the picker was lost, for example after the fragment was recreated, a new one
                // is built and this result is passed to it.
                if (galleryPicker == null)
                    galleryPicker = GalleryPicker(this).apply {
                        listener = galleryListener
                        maxDimension = 400
                        handleResult(intent)
                    }
                else
                    galleryPicker?.handleResult(intent)
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                // A rebuilt camera picker takes the path that launchCamera saved in the view
                // model, so it reads the same capture target as the lost picker.
                if (cameraPicker == null) {
                    cameraPicker = CameraPicker(this).apply {
                        cameraPath = viewModel.getCurrentPath()
                        listener = cameraListener
                        handleResult(intent)
                    }
                } else {
                    cameraPicker?.handleResult(intent)
                }
            }
        } else {
            documentTypesAdapter.lockItems = false
        }
    }

    /**
     * Only the first image is used. The items are locked, and the item matching the view model's
     * selected document shows loading. If there is no selected document, state?.fileModelID is
     * null and cannot equal the non-null ID, so no item changes, but the path is still handed
     * over.
     */
    private fun onImagesPicked(imageList: List<ChosenImage>) {
        if (imageList.isEmpty()) return
        documentTypesAdapter.lockItems = true
        val state = viewModel.getSelectedDocument()
        for ((i, type) in documentTypesAdapter.documentTypes.withIndex())
            if (type.fileModelID!! == state?.fileModelID && type.modelID!! == state.modelID) {
                type.setLoading(true)
                documentTypesAdapter.notifyItemChanged(i)
                break
            }
        viewModel.setSelectedImagePath(imageList[0].originalPath)
    }

    /**
     * Selection happens only after checkPermissions returns true; renderState shows the pick sheet
     * once a state carries a titled selectedDocument.
     */
    override fun onItemPick(item: DocumentTypesResponseEns, position: Int) {
        if (checkPermissions(permissions, requestMultiplePermissions)) {
            viewModel.selectDocument(item, true)
        }
    }

    /**
     * Hilt injects this during attach, before initViews sets its listener and attaches it to the
     * RecyclerView.
     */
    @Inject
    lateinit var documentTypesAdapter: DocumentTypesAdapter

    /**
     * Deselects the item, then sends its current path with no upload response. The !! throws if
     * either ID is null.
     */
    override fun onItemRemove(item: DocumentTypesResponseEns, position: Int) {
        viewModel.selectDocument(item, false)
        viewModel.setEvent(
            DocumentPathEvent(
                fileModelID = item.fileModelID!!,
                modelID = item.modelID!!,
                pathFile = item.pathFile,
                uploadFileResponse = null
            )
        )
    }

    private val args get() = navArgsLazy.value

    /**
     * Detaches the adapter before the view is destroyed, because the injected adapter lives in a
     * field and outlasts the view.
     */
    override fun onDestroyView() {
        (binding as FragmentUploadDocsBinding).recyclerviewDocs.adapter = null
        super.onDestroyView()
    }

    /**
     * Replaces any earlier camera picker. The capture path it prepares is saved in the view model,
     * so onActivityResult can rebuild the picker if this instance is lost.
     */
    private fun launchCamera() {
        cameraPicker = CameraPicker(this)
        cameraPicker?.listener = cameraListener
        val path = cameraPicker?.prepareCapture()
        viewModel.setCameraPath(path)
    }

    override fun onStart() {
        // Runs on every start, so the toolbar colors are applied again whenever the screen
        // returns.
        super.onStart()
        setToolbarColors(
            titleColor = R.color.colorPrimary,
            iconColor = R.color.white,
            menuIconColor = R.color.white
        )
    }

    companion object {
        const val INITIAL_INDEX = 0
        /**
         * Compared with requestCode in onActivityResult to send the result to the gallery picker
         * or the camera picker.
         */
        private const val GALLERY_REQUEST_CODE = 3111
        private const val CAMERA_REQUEST_CODE = 4222
    }
}
