package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.filters

import androidx.navigation.NavDirections
import com.obbelix.bimito.MainDirections
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompaniesList
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import com.obbelix.bimito.presentation.insurances.fire.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostType

// Names the fire filters sheet uses that the models and the comparison spell otherwise.

/** The construction cost's title as the filters show it. */
val ConstructionCostType.title: String get() = label

/** The error state this mapper makes of [exception]. */
internal fun ErrorMapper.map(exception: Throwable): ErrorState = toExceptionInfo(exception)

/** The offers of an answer to a price request. */
class FirePricesAnswer(val data: List<FirePriceResponseEns>)

/** Asks for the offers of [ensObj] (to count them), handing the answer or the failure back. */
internal fun CompareViewModel.getFirePrices(
    ensObj: FirePriceRequestEns,
    onSuccess: (FirePricesAnswer) -> Unit,
    onError: (Throwable) -> Unit,
) = getFirePrices(ensObj, { onSuccess(FirePricesAnswer(it.data.orEmpty())) }, onError)

/**
 * The companies picker (common), listing the companies of [prices] with [idSelectedCompanies]
 * ticked; its choice comes back under "companies_bottom_sheet".
 */
@Suppress("UNUSED_PARAMETER")
fun FiltersBottomSheetDirections.Companion.actionFiltersBottomSheetToCompaniesBottomSheet(
    title: String,
    description: String,
    prices: Array<FirePriceResponseEns>,
    idSelectedCompanies: IntArray,
): NavDirections = MainDirections.actionGlobalCompaniesPickerBottomSheet(
    CompaniesList(
        ArrayList(prices.distinctBy { it.id }.map { CompanyModel(id = it.id, name = it.companyName, title = it.companyName, icon = it.icon) }),
        idSelectedCompanies.toList(),
    )
)
