/*
 * Handles a successful document-types response by storing the list and customer id in the view
 * model and posting a state that ends loading.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.DataResult as PerformResult
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class DocumentTypesSuccessHandler(
    private val model: UploadUserDocumentsViewModel
) : Function1<PerformResult<List<DocumentTypesResponseEns>?>, Unit> {

    override fun invoke(result: PerformResult<List<DocumentTypesResponseEns>?>) {
        val types = result.data
        // Only the first entry's customerID is read, and a null or empty list or a null id leaves
        // customerId unchanged; for example, [A(customerID=42), B] gives 42.
        types?.firstOrNull()?.customerID?.let { model.customerId.value = it.toInt() }
        // Copies the types into an ArrayList; a missing list becomes an empty one.
        model.documentTypes.value = ArrayList<DocumentTypesResponseEns>(types.orEmpty())
        model.eventLiveData.postValue(UiState(isLoading = false))
    }
}
