/*
 * Runs the travel comparison. The screen sets an inquiry in priceRequest, and
 * performFiltersAndSort either starts a load for it or, once its offers are in, filters, sorts and
 * publishes them. Loaded offers are mutable objects held in a StateFlow, and applyCoupon rewrites
 * their final price whenever the accepted code changes. Filter choices live as checked flags on
 * company and cover lists shared with the filter sheets. loadedRequest links the two halves: it
 * names the inquiry whose offers are held or being fetched, and clearing it forces the next call
 * to fetch.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.navigation.NavDirections
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.domain.usecase.travel.model.PriceResponse
import com.obbelix.bimito.domain.usecase.travel.model.RescuerCompanyEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceRequestEns
import com.obbelix.bimito.domain.usecase.travel.usecase.GetRescuerCompanyUseCase
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelCoversTitleUseCase
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelPricesUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverBottomSheet.TravelCoverModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.CoverModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.InstallmentModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.PriceAdapterModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.PriceDataModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray

/**
 * Travel price comparison, shared by the compare screen and its sheets (scoped to the graph
 * `nested_navigation_travel_inquiry`): loads the offers for the inquiry in [priceRequest] (again
 * whenever the inquiry changes, or on [reloadPage]), the rescuer companies and cover titles for the
 * filters, and keeps the filters (companies, covers, rescuer company) and the sort order;
 * [performFiltersAndSort] publishes the offers that pass in [filteredPricesLiveData].
 */
@HiltViewModel
class CompareViewModel @Inject constructor(
    private val getTravelPricesUseCase: GetTravelPricesUseCase,
    private val getRescuerCompanyUseCase: GetRescuerCompanyUseCase,
    private val getTravelCoversTitleUseCase: GetTravelCoversTitleUseCase,
    exceptionDecorator: PresentationExceptionDecoratorImpl,
) : BaseViewModel<CompareUiState>(CompareUiState()) {

    /**
     * Set from the injected implementation; loadPrices uses it to map failures and falls back to
     * the raw message when it is null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /** The inquiry the offers are asked for (set by the compare screen). */
    val priceRequest = MutableLiveData<TravelPriceRequestEns>()
    /**
     * Emits only when the inquiry differs, by equals, from the last one emitted.
     */
    val priceRequestLiveData: LiveData<TravelPriceRequestEns> = priceRequest.distinctUntilChanged()
    /**
     * The inquiry whose offers are held or being fetched; null means the next
     * performFiltersAndSort must fetch.
     */
    private var loadedRequest: TravelPriceRequestEns? = null

    /** Every offer of the last answer: one per company and rescuer company. */
    private val prices = MutableStateFlow<List<PriceAdapterModel>>(emptyList())
    val combinedPrices: StateFlow<List<PriceAdapterModel>> = prices
    private val filteredPrices = MutableLiveData<List<PriceAdapterModel>>()
    val filteredPricesLiveData: LiveData<List<PriceAdapterModel>> = filteredPrices
    private val filtersActive = MutableLiveData(false)
    val filtersActiveLiveData: LiveData<Boolean> = filtersActive.distinctUntilChanged()
    /** How many offers pass the filters (shown by the filter sheets). */
    val resultCountLiveData = MutableLiveData<Any?>()
    /** A reload the screen carries out once. */
    val reloadData = MutableLiveData<ReloadJob>()

    /** The offer the user tapped. */
    val selectedPrice = MutableLiveData<PriceAdapterModel?>()
    fun getSelectedPrice(): PriceAdapterModel? = selectedPrice.value

    /** Sort order; [sortItems] are the choices. */
    val sortModel = MutableLiveData(SortModel(SortType.CHEAPEST, true))
    val sortItems: List<SortModel> = SortType.values().map { SortModel(it, false) }
    /**
     * Falls back to a default SortModel when no order has been set.
     */
    fun selectedSort(): SortModel = sortModel.value ?: SortModel()

    /** The companies file (raw `InsuranceCompaniesRawData`); [insuranceCompanies] are its entries. */
    val companiesJson = MutableLiveData<String>()
    /**
     * A LiveData map only computes while observed, so this value can be null; loadPrices then
     * parses companiesJson itself.
     */
    val insuranceCompanies: LiveData<List<CompanyModel>> = companiesJson.map { parseCompanies(it) }
    /**
     * Rebuilt on each load from the known companies that appear in the offers; company filter
     * choices are the checked flags on these objects.
     */
    var offeredCompanies: List<CompanyModel>? = null
    /** The companies that have an offer, with the user's choice in `checked`. */
    fun getCompanies(): List<CompanyModel>? = offeredCompanies
    fun hasSelectedCompany(): Boolean = offeredCompanies.orEmpty().any { it.checked }

    /** Cover titles, with the user's choice in `checked`: an offer must hold every checked cover. */
    var travelCovers: List<TravelCoverModel>? = null
    fun hasSelectedCover(): Boolean = travelCovers.orEmpty().any { it.checked }

    /** Rescuer companies; null [selectedRescuer] = any. */
    var rescuerCompanies: List<RescuerCompanyEns> = emptyList()
    var selectedRescuer: RescuerCompanyEns? = null

    /** Discount code answer of the discount sheet, and the code used for the order. */
    val couponResponse = MutableLiveData<ValidateCouponCodeResponseModel?>()
    fun getCouponResponse(): ValidateCouponCodeResponseModel? = couponResponse.value
    var usedCouponCode: UsedCouponCode? = null
    val couponAppliedLiveData: LiveData<Boolean> = couponResponse.map { it != null }

    /** Loads what the filters offer: rescuer companies and cover titles (once). */
    fun getInsuranceRate() {
        // Only a successful answer fills the list, so while it stays empty each call asks again.
        if (rescuerCompanies.isEmpty()) getRescuerCompanyUseCase.perform {
            onSuccess = { rescuerCompanies = it.data.orEmpty() }
        }
        // Covers are requested while the list is null; any successful answer, even an empty one,
        // sets it and stops further requests.
        if (travelCovers == null) getTravelCoversTitleUseCase.perform {
            // Every cover starts unchecked, so no cover filter applies until the user picks one.
            onSuccess = { result -> travelCovers = result.data.orEmpty().map { TravelCoverModel(it.id, it.title, false) } }
        }
    }

    /** Asks for the offers again (the retry button). */
    fun reloadPage() {
        // Forgetting the loaded inquiry makes the next performFiltersAndSort fetch even though the
        // inquiry is unchanged.
        loadedRequest = null
        // A fresh job each time, so the screen's doIfNotConsume runs this reload exactly once.
        reloadData.value = ReloadJob()
    }

    /** Takes back every filter (the "remove filters" button). */
    fun clearFilters() {
        // Flags are cleared on the shared objects themselves, so filter sheets holding the same
        // lists see them unchecked.
        offeredCompanies?.forEach { it.checked = false }
        travelCovers?.forEach { it.checked = false }
        selectedRescuer = null
        // Republishes at once, or starts a load if the inquiry changed in the meantime.
        performFiltersAndSort()
    }

    /** Carries out a screen action: a navigation, or the coupon chosen for the selected offer. */
    fun dispatch(action: Any) {
        when (action) {
            is NavDirections -> navigate(action)
            is CouponUpdate -> usedCouponCode = action.usedCouponCode
        }
    }

    /** Keeps the discount code for the order when [shouldBeApplied], else drops it. */
    fun applyUsedCoupon(shouldBeApplied: Boolean) {
        val coupon = getCouponResponse()
        // Only the code's fields are copied into the order's coupon. Offer prices are untouched
        // here, since applyCoupon reads couponResponse rather than usedCouponCode.
        usedCouponCode = if (shouldBeApplied && coupon != null) UsedCouponCode(coupon.code, coupon.discountPercent, coupon.discount) else null
    }

    /**
     * Asks for the offers when the inquiry changed since the last answer; otherwise applies the
     * filters and the sort order to the offers and publishes the result.
     */
    fun performFiltersAndSort() {
        // With no inquiry yet, there is nothing to load or show.
        val request = priceRequest.value ?: return
        // On the first call for an inquiry, loadedRequest is null, so a load starts and this
        // returns. The load's success calls back in, the requests now match, and the offers are
        // published.
        if (request != loadedRequest) {
            loadedRequest = request
            loadPrices(request)
            return
        }
        // Re-pricing comes before filtering and sorting, so the price order reflects the current
        // code.
        prices.value.forEach(::applyCoupon) // a code accepted (or dropped) since the answer re-prices the offers
        // Only the offers that pass the filters are sorted.
        val result = sortPrices(filterPrices(prices.value), selectedSort().type)
        filtersActive.value = hasSelectedCompany() || hasSelectedCover() || selectedRescuer != null
        filteredPrices.value = result
        resultCountLiveData.value = result.size
    }

    private fun loadPrices(request: TravelPriceRequestEns) {
        state.value = CompareUiState(isLoaded = false)
        getTravelPricesUseCase.perform(request) {
            onSuccess = { result ->
                if (priceRequest.value == request) {
                    val offers = toOffers(result.data?.responses.orEmpty())
                    prices.value = offers
                    val offered = offers.mapNotNull { it.companyId }.toSet()
                    val known = insuranceCompanies.value ?: parseCompanies(companiesJson.value)
                    // Keeps the known companies' order; a company with offers but no entry in the
                    // JSON is left out.
                    offeredCompanies = known.filter { it.id in offered }
                    // No offers still counts as loaded, but with a not-found message as the error.
                    if (offers.isEmpty()) state.value = CompareUiState(isLoaded = true, error = ErrorState("قیمتی یافت نشد"))
                    else state.value = CompareUiState(isLoaded = true)
                    // loadedRequest already equals this inquiry, so this call publishes rather
                    // than loading again.
                    performFiltersAndSort()
                }
            }
            onError = { error ->
                if (priceRequest.value == request) {
                    // Forgets the failed inquiry so the next performFiltersAndSort tries it again.
                    loadedRequest = null
                    state.value = CompareUiState(
                        isLoaded = true,
                        error = exceptionDecorator?.let { ErrorMapper.map(it, error) } ?: ErrorState(error.message.orEmpty()),
                    )
                }
            }
        }
    }

    /** The offers that pass the company, cover and rescuer filters. */
    fun filterPrices(offers: List<PriceAdapterModel>): List<PriceAdapterModel> {
        // No checked company means no company filter; likewise a null rescuer means any rescuer.
        val chosenCompanies = offeredCompanies.orEmpty().filter { it.checked }.map { it.id }.toSet()
        // An offer must hold every checked cover: checked ids 3 and 7 reject an offer whose covers
        // carry only 3 and 5. Checked covers without an id are ignored.
        val chosenCovers = travelCovers.orEmpty().filter { it.checked }.mapNotNull { it.id }
        val rescuer = selectedRescuer?.id
        return offers.filter { offer ->
            (chosenCompanies.isEmpty() || offer.companyId in chosenCompanies) &&
                chosenCovers.all { cover -> offer.covers.orEmpty().any { it.coverTitleId == cover } } &&
                (rescuer == null || offer.rescuerId == rescuer)
        }
    }

    /** The offers in the order of [type]; ties keep the cheaper offer first. */
    fun sortPrices(offers: List<PriceAdapterModel>, type: SortType): List<PriceAdapterModel> {
        // An offer without a final price counts as the highest, so it comes last for cheapest and
        // first for most expensive.
        val byPrice = compareBy<PriceAdapterModel> { it.finalPrice ?: Float.MAX_VALUE }
        return when (type) {
            SortType.CHEAPEST -> offers.sortedWith(byPrice)
            SortType.MOST_EXPENSIVE -> offers.sortedWith(byPrice.reversed())
            // A higher level comes first, with a missing level read as 0; equal levels fall back
            // to price, so (level 5, 1000), (4, 900), (4, 800) sort as 1000, 800, 900.
            SortType.MOST_ABILITY -> offers.sortedWith(compareByDescending<PriceAdapterModel> { it.wealthLevel ?: 0f }.then(byPrice))
            SortType.MOST_SATISFACTION -> offers.sortedWith(compareByDescending<PriceAdapterModel> { it.satisfaction ?: 0f }.then(byPrice))
            SortType.MOST_BRANCHES -> offers.sortedWith(compareByDescending<PriceAdapterModel> { it.branchNumber ?: 0 }.then(byPrice))
        }
    }

    /** One offer per company and price, the discount code applied where it holds for the company. */
    private fun toOffers(responses: List<PriceResponse>): List<PriceAdapterModel> {
        // A company with two prices yields two offers that repeat its company fields; null covers
        // inside a price are dropped.
        val offers = responses.flatMap { company ->
            company.prices.orEmpty().map { price ->
                PriceAdapterModel(
                    company.branchNumber, company.companyId, company.complaint, company.discountTitle, company.iconUrl,
                    company.installments?.map { InstallmentModel(it.month, it.percent) }, company.satisfaction,
                    company.title, company.wealthLevel, price.coverTotalPrice,
                    price.covers?.filterNotNull()?.map { CoverModel(it.amount, it.coverTitleId, it.description, it.title, it.id, it.zoneId) },
                    price.iconUrl, price.discountedPrice, price.durationId, price.durationTitle, price.price,
                    price.priceDataDTO?.issueType?.let { PriceDataModel(it) }, price.rescuerIcon, price.rescuerId,
                    price.rescuerTitle, price.zoneId, price.zoneTitle,
                )
            }
        }
        // Prices are set first, so the lowest-price flag follows the final prices after the code.
        offers.forEach(::applyCoupon)
        val lowest = offers.mapNotNull { it.finalPrice }.minOrNull()
        // Every offer equal to the least price gets the flag, so tied offers share it.
        offers.forEach { it.lowestPrice = it.finalPrice == lowest }
        return offers
    }

    /**
     * Prices [offer] at its own price less the accepted discount code, where the code holds for the
     * offer's company (no company list: every company) and the price reaches the code's least cart.
     * As the fire comparison reads a code: its percent is a share of the price, its discount the most it takes off.
     * The code's discount and least cart are in toman, the offers in rial.
     */
    private fun applyCoupon(offer: PriceAdapterModel) {
        // The discounted price counts when present and different: price 1000 with discountedPrice
        // 900 uses 900; without one, 1000 is used.
        val price = if (offer.discountedPrice != null && offer.price != offer.discountedPrice) offer.discountedPrice else offer.price
        // A minCart of 200000 toman needs a price of at least 2000000 rial; with no minCart, any
        // known price passes.
        val coupon = getCouponResponse()?.takeIf { code ->
            price != null && (code.insureCompanyId.isNullOrEmpty() || offer.companyId in code.insureCompanyId) && price >= (code.minCart ?: 0) * 10f
        }
        // Null when the code does not hold, which also clears a code set by an earlier run.
        offer.validateCouponCode = coupon
        // The smaller of the percentage amount and the capped discount comes off. For price
        // 1000000, percent 0.1 and discount 50000, this gives min(100000, 500000) = 100000, so
        // 900000, never below 0. The percent term is always present, so the list is never empty.
        offer.finalPrice = if (price == null || coupon == null) price
            else (price - listOfNotNull(price * (coupon.discountPercent ?: 0.0).toFloat(), coupon.discount?.times(10)?.toFloat()).min()).coerceAtLeast(0f)
    }

    private fun parseCompanies(json: String?): List<CompanyModel> {
        if (json.isNullOrBlank()) return emptyList()
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // Each entry needs id, name, title, icon and url; org.json throws if any is missing or
            // of the wrong kind.
            CompanyModel(id = o.getInt("id"), name = o.getString("name"), title = o.getString("title"), icon = o.getString("icon"), url = o.getString("url"))
        }
    }

    override fun onCleared() {
        getTravelPricesUseCase.dispose()
        getRescuerCompanyUseCase.dispose()
        getTravelCoversTitleUseCase.dispose()
    }
}

/** The discount code chosen for the selected offer ([usedCouponCode]); [receiptId] when an order exists. */
data class CouponUpdate(val usedCouponCode: UsedCouponCode?, val receiptId: String?)

/** A reload request the screen carries out once ([doIfNotConsume]). */
class ReloadJob {
    private var consumed = false

    /**
     * LiveData hands its last value to each new observer, so without this a recreated screen would
     * run the same reload again.
     */
    fun doIfNotConsume(block: () -> Unit) {
        if (consumed) return
        // Marked before the block runs, so a call from inside the block, or any later call, does
        // nothing.
        consumed = true
        block()
    }
}
