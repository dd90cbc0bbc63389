/*
 * Holds the document-upload screen's state and drives three use cases: loading document types,
 * uploading a file and verifying the documents. Each request goes through a perform block whose
 * handlers write back into these flows and post UiState values. The selected document and the
 * chosen file name combine in isUploadImage into an upload request. getDocumentTypes must run
 * before submitting, because it stores the receiptId that verification sends.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.minioService.getdocumenttypes.GetDocumentTypesUseCase
import com.obbelix.bimito.domain.usecase.minioService.specificFile.useCase.SpecificFileUseCase
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadFileRequest
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.usecase.InsureVerifyDocuments
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.usecase.UploadFileUseCase
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableSharedFlow
import com.obbelix.bimito.domain.usecase.PerformBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

@HiltViewModel
class UploadUserDocumentsViewModel @Inject constructor(
    private val getDocumentTypesUseCase: GetDocumentTypesUseCase,
    private val uploadFileUseCase: UploadFileUseCase,
    private val specificFileUseCase: SpecificFileUseCase,
    private val insureVerifyDocuments: InsureVerifyDocuments,
    exceptionDecorator: ExceptionDecoratorProvider,
) : BaseViewModel<UiState>(UiState()) {

    /**
     * Overrides the base property; the error handlers map errors only while this is non-null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    val selectedImageItem =
        MutableStateFlow(DocumentTypesResponseEns())
    val path = MutableStateFlow("")
    /**
     * Stays -1 until a document-types response carries a customerID.
     */
    val customerId = MutableStateFlow(-1)
    /**
     * Replaced wholesale by DocumentTypesSuccessHandler; setEvent changes its items in place.
     */
    val documentTypes = MutableStateFlow<ArrayList<DocumentTypesResponseEns>>(arrayListOf())
    val documentTypesFlow = documentTypes.asStateFlow()
    val currentFileName = MutableStateFlow("")
    var couponCode: UsedCouponCode? = null

    /** The order whose documents are collected. */
    private var receiptId = ""
    /** States posted by the handlers: the screen's state. */
    val eventLiveData get() = state
    val uiState = MutableSharedFlow<UiState>(extraBufferCapacity = 8)
    val viewState: kotlinx.coroutines.flow.Flow<UiState> get() = uiState
    /**
     * Verification errors from setEvent arrive here via tryEmit; with no replay, errors emitted
     * while nothing collects are lost.
     */
    val errors = MutableSharedFlow<Throwable>(extraBufferCapacity = 8)
    var bottomPadding = false

    fun paddingBottom(padding: Boolean) {
        bottomPadding = padding
    }

    /**
     * The builder is cast to the nullable-list type that DocumentTypesPerformBlock expects, which
     * is why the unchecked-cast warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    fun getDocumentTypes(receiptId: String) {
        this.receiptId = receiptId
        getDocumentTypesUseCase.perform(receiptId) {
            DocumentTypesPerformBlock(this@UploadUserDocumentsViewModel)(this as PerformBuilder<List<DocumentTypesResponseEns>?>)
        }
    }

    fun uploadFile(request: UploadFileRequest) =
        uploadFileUseCase.perform(request) { UploadFilePerformBlock(this@UploadUserDocumentsViewModel)(this) }

    fun selectDocument(item: DocumentTypesResponseEns, isUpdate: Boolean) = selectImageItem(item, isUpdate)
    fun getSelectedDocument(): DocumentTypesResponseEns? = selectedImageItem.value
    fun setSelectedImagePath(imagePath: String?) { currentFileName.value = imagePath.orEmpty() }
    fun setCameraPath(cameraPath: String?) { path.value = cameraPath.orEmpty() }
    fun updateImageItems(items: List<DocumentTypesResponseEns>) = eventLiveData.postValue(UiState(imageItems = items))

    /** Submit sends the documents for verification; a removed image empties its document. */
    fun setEvent(event: Any) {
        // A path event without an upload response clears pathFile on each type matching both
        // fileModelID and modelID, then reposts the list; the items change in place, so
        // documentTypes keeps the same value and only imageItems carries the change.
        if (event is DocumentPathEvent && event.uploadFileResponse == null) {
            documentTypes.value.filter { it.fileModelID == event.fileModelID && it.modelID == event.modelID }.forEach { it.pathFile = null }
            updateImageItems(documentTypes.value)
        } else if (event == UploadDocumentsEvents.SetImages) {
            insureVerifyDocuments.perform(receiptId) {
                onSuccess = { eventLiveData.postValue(UiState(isLoading = false, message = it.data?.message)) }
                onError = { errors.tryEmit(it) }
            }
        }
    }

    /**
     * Built lazily, this emits whenever the selected item or the file name changes and gives null
     * until the item has a title and a name is set; for example, title "Passport" with "a.jpg"
     * yields a request.
     */
    val isUploadImage by lazy {
        combine(selectedImageItem, currentFileName) { item, name ->
            if (item.title.isNullOrEmpty() || name.isEmpty()) null else {
                UploadFileRequest(
                    item.receiptID.toString(),
                    item.modelID?.toLong(),
                    item.fileModelID,
                    item.customerID?.toLong(),
                    false,
                    item.title,
                    name
                )
            }
        }
    }

    /**
     * Disposes all four use cases this view model holds.
     */
    override fun onCleared() {
        insureVerifyDocuments.dispose()
        getDocumentTypesUseCase.dispose()
        specificFileUseCase.dispose()
        uploadFileUseCase.dispose()
    }

    // Reads the current value held by the state flow.
    fun getImageItemSelected(): DocumentTypesResponseEns? {
        return selectedImageItem.value
    }

    /**
     * Same pattern as getImageItemSelected: it returns the current value held by the path state flow.
     */
    fun getCurrentPath(): String? {
        return path.value
    }

    fun clearImageItem(isUpdate: Boolean) {
        currentFileName.value = ""
        selectedImageItem.value = DocumentTypesResponseEns()
        if (isUpdate) {
            eventLiveData.postValue(UiState(selectedDocumentTypesState = DocumentTypesResponseEns()))
        }
    }

    /**
     * Clearing first also empties currentFileName, so a file chosen for the previous document is
     * not reused; with isUpdate, the screen receives an empty selection followed by the new item.
     */
    fun selectImageItem(imageItem: DocumentTypesResponseEns, isUpdate: Boolean) {
        clearImageItem(isUpdate)
        selectedImageItem.value = imageItem
        if (isUpdate) {
            eventLiveData.postValue(UiState(selectedDocumentTypesState = imageItem))
        }
    }
}
