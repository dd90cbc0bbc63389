package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.DataResult as PerformResult
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

/**
 * Stores the fetched types and takes the customer id from the first entry only.
 */
internal class DocumentTypesSuccessHandler(
    private val model: UploadUserDocumentsViewModel
) : Function1<PerformResult<List<DocumentTypesResponseEns>?>, Unit> {

    override fun invoke(result: PerformResult<List<DocumentTypesResponseEns>?>) {
        val types = result.data
        // Leaves customerId unchanged when the list is empty or the first entry has no customerID.
        types?.firstOrNull()?.customerID?.let { model.customerId.value = it.toInt() }
        // The cast expects the use case to deliver an ArrayList.
        model.documentTypes.value = types as ArrayList<DocumentTypesResponseEns>
        model.eventLiveData.postValue(UiState(isLoading = false))
    }
}
