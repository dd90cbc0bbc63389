/*
 * Shared state for the fire-insurance comparison screens: the chosen covers, the price offers, the
 * sort, the chosen company ids, the last price request, the construction cost and the coupon
 * result. Each value sits in a private MutableStateValue and is exposed only through asReadOnly,
 * except the construction cost, which is also exposed writable. Setters replace whole values
 * rather than editing them in place. The many getters are aliases, so every sheet reading them
 * sees one underlying state.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare

import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverModel
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.MutableStateValue
import com.obbelix.bimito.common.extensions.asReadOnly

class CompareSharedViewModel : BaseViewModel<CompareUiState>(CompareUiState()) {

    private val coversState = MutableStateValue(ArrayList<CoverModel>())
    val covers = coversState.asReadOnly()

    private val firePricesState = MutableStateValue(arrayListOf<FirePriceResponseEns>())
    val firePrices = firePricesState.asReadOnly()

    private val sortState = MutableStateValue(SortModel())
    val sort = sortState.asReadOnly()

    /**
     * Holds the chosen company ids. It is written by setIdSelectedCompanies and clearCompanies and
     * read through four aliases.
     */
    private val selectedCoverIdsState = MutableStateValue(ArrayList<Int>())
    val selectedCoverIds = selectedCoverIdsState.asReadOnly()

    private val firePriceRequestState = MutableStateValue(FirePriceRequestEns())
    val firePriceRequest = firePriceRequestState.asReadOnly()

    /**
     * The same instance is both the starting construction cost and what defaultPrice returns.
     */
    private val defaultConstructionCost = ConstructionCostModel(isSelected = true)
    private val constructionCostState = MutableStateValue(defaultConstructionCost)
    val constructionCost = constructionCostState.asReadOnly()

    private val validateCouponState = MutableStateValue(ValidateCouponCodeResponseModel())
    val validateCouponResult = validateCouponState.asReadOnly()

    /**
     * Each getter returns an existing read-only object, so every name observes the same value.
     */
    val couponLiveData get() = validateCouponResult
    val coversLiveData get() = covers
    val constructionCostLiveData get() = constructionCost
    val sortModelLiveData get() = sort
    val firePriceRequestLiveData get() = firePriceRequest

    /** The companies the offers are filtered to (none = all). */
    val selectedCompaniesLiveData get() = selectedCoverIds

    /**
     * Replaces the list with a new empty one instead of emptying the held list.
     */
    fun clearCovers() { coversState.value = ArrayList() }
    fun clearCompanies() { selectedCoverIdsState.value = ArrayList() }
    fun setSortModel(model: SortModel) { sortState.value = model }
    fun setDiscountModel(model: ValidateCouponCodeResponseModel) { validateCouponState.value = model }
    fun setFirePriceRequest(request: FirePriceRequestEns) { firePriceRequestState.value = request }

    // The names the covers, filters and construction-cost sheets read and write.

    /** The offers of the last answer, before the companies filter. */
    val prices get() = firePrices
    val priceResponseList get() = firePrices
    val selectedCovers get() = covers
    val selectedCompanyIds get() = selectedCoverIds
    val idSelectedCompanies get() = selectedCoverIds
    /** The chosen construction cost per square metre. */
    val priceResponse get() = constructionCost
    val selectedConstructionCost get() = constructionCost
    /**
     * Exposes the writable state. No setter here changes the construction cost, so sheets write it
     * through this.
     */
    val selectedConstructionCostState get() = constructionCostState
    /** The construction cost the comparison starts with. */
    val defaultPrice get() = defaultConstructionCost
    /** The last price request. */
    val ensRequestModel get() = firePriceRequest

    /**
     * Copies the given list, so later changes to the caller's list do not reach the held offers.
     */
    fun setFirePrices(prices: List<FirePriceResponseEns>) { firePricesState.value = ArrayList(prices) }
    /**
     * Stores the caller's list itself, so any later change to that list also changes the held
     * covers.
     */
    fun setCovers(chosen: ArrayList<CoverModel>) { coversState.value = chosen }
    /**
     * Drops nulls, so listOf(3, null, 7) is stored as [3, 7], and an all-null list is stored as
     * empty.
     */
    fun setIdSelectedCompanies(ids: List<Int?>) { selectedCoverIdsState.value = ArrayList(ids.filterNotNull()) }
}
