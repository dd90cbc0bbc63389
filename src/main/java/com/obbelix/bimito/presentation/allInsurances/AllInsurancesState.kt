package com.obbelix.bimito.presentation.allInsurances

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel

/** Catalogue state: the organisation insurances the server listed, loading, or the load's error. */
data class AllInsurancesState(
    val isLoading: Boolean = false,
    val items: List<InsuranceTypeModel>? = null,
    val errorState: ErrorState? = null,
) : UiState()
