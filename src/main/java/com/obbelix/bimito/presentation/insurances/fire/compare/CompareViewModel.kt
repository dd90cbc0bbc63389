/*
 * Holds the state of the fire-insurance comparison screen and builds its list of price offers. A
 * request goes through getFirePrices, which turns loading on and hands the result to a callback;
 * showFirePrices passes a ShowFirePricesCallback that fills priceList and then calls sortPrices,
 * applyCoupon and applyRates back on this view model. Every state change copies uiState and pushes
 * the copy to stateLiveData, so the screen always sees the latest whole state. The offers, the
 * shown rows and the company rates each go out on their own LiveData or field, and the rates are
 * cached in rates.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.extensions.toExceptionInfo
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.domain.usecase.fire.compare.usecase.GetFirePriceUseCase
import com.obbelix.bimito.domain.usecase.rate.model.RateEns
import com.obbelix.bimito.domain.usecase.rate.usecase.GetInsuranceCompanyRateUseCase
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType
import com.obbelix.bimito.presentation.insurances.fire.compare.model.PriceAdapterModel
import com.obbelix.bimito.presentation.insurances.fire.compare.model.RateModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.model.InformationModel
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.extensions.appendPercent
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CompareViewModel @Inject constructor(
    val firePriceUseCase: GetFirePriceUseCase,
    val insuranceRateUseCase: GetInsuranceCompanyRateUseCase,
    exceptionDecorator: ExceptionDecoratorProvider?
) : BaseViewModel<CompareUiState>(CompareUiState()) {

    sealed class CompareEvent {
        object Dismiss : CompareEvent()
        class ShowInformation(val information: InformationModel) : CompareEvent()
    }

    /**
     * handleError reads this field to turn a throwable into the exceptionInfo shown in the state.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * This is the only copy of the screen state that gets changed; each update replaces it with a
     * modified copy and then publishes it.
     */
    var uiState = CompareUiState()

    val stateLiveData = MutableLiveData(uiState)
    /**
     * Receives the same priceList instance each time applyRates publishes it.
     */
    val priceListLiveData = MutableLiveData<ArrayList<PriceAdapterModel>>()
    /**
     * Receives every offer from the last successful request, before any company filter is applied.
     */
    val firePricesLiveData = MutableLiveData<ArrayList<FirePriceResponseEns>>()
    /**
     * Serves as a cache: when it is empty, the callback fetches the rates once and stores them
     * here; otherwise it reuses them.
     */
    var rates = listOf<RateEns>()
    /**
     * The callback clears and refills this list in place, so it stays the same instance between
     * requests.
     */
    var priceList: ArrayList<PriceAdapterModel>? = arrayListOf()


    /**
     * Both use cases are disposed when the view model goes away, so that pending work is released.
     */
    override fun onCleared() {
        firePriceUseCase.dispose()
        insuranceRateUseCase.dispose()
    }

    /**
     * Turning isLoading off here is what stops the spinner after a failed request, because the
     * success path never runs in that case.
     */
    fun handleError(throwable: Throwable) {
        uiState = uiState.copy(
            exceptionInfo = exceptionDecorator?.toExceptionInfo(throwable),
            isLoading = false
        )
        viewState.value = uiState
    }

    /**
     * The caller's onFailure runs before handleError; showFirePrices passes null for it. On
     * success, the callback is responsible for turning loading off.
     */
    fun getFirePrices(
        data: FirePriceRequestEns,
        callback: (Result2<List<FirePriceResponseEns>>) -> Unit,
        onFailure: ((Throwable) -> Unit)?
    ) {
        setLoading(true)
        firePriceUseCase.perform(data) {
            onSuccess { callback(it) }
            onError {
                onFailure?.invoke(it)
                handleError(it)
            }

        }
    }

    /**
     * Every default reads uiState at the moment of the call, so any field left out keeps its
     * current value; callers choose between the two overloads by naming their parameters.
     */
    fun updateState(
        title: String? = uiState.title,
        subtitle: String? = uiState.subtitle,
        showOptions: Boolean = uiState.showOptions,
        showFilter: Boolean = uiState.showFilter,
        showCoupon: Boolean = uiState.showCoupon,
        hasCouponCode: Boolean = uiState.hasCouponCode,
        isEmpty: Boolean = uiState.isEmpty
    ) {
        uiState = uiState.copy(
            title = title,
            subtitle = subtitle,
            showOptions = showOptions,
            showCoupon = showCoupon,
            showFilter = showFilter,
            hasCouponCode = hasCouponCode,
            isEmpty = isEmpty
        )
        stateLiveData.value = uiState
    }

    /** The screen's loading and error state goes out with the option-bar state. */
    private val viewState get() = stateLiveData

    /** The option bar and list switches of the comparison screen. */
    @JvmName("updateOptionBar")
    fun updateState(
        sortTitle: String = uiState.sortTitle,
        coversTitle: String? = uiState.coversTitle,
        filterClear: Boolean = uiState.filterClear,
        coverStatus: Boolean = uiState.coverStatus,
        isRemoveAllFiltersEnabled: Boolean = uiState.isRemoveAllFiltersEnabled,
        isDiscountLayoutEnabled: Boolean = uiState.isDiscountLayoutEnabled,
        isUiLoading: Boolean = uiState.isLoading,
    ) {
        uiState = uiState.copy(
            sortTitle = sortTitle,
            coversTitle = coversTitle ?: formatOptionsCount(0),
            filterClear = filterClear,
            coverStatus = coverStatus,
            isRemoveAllFiltersEnabled = isRemoveAllFiltersEnabled,
            isDiscountLayoutEnabled = isDiscountLayoutEnabled,
            isLoading = isUiLoading
        )
        stateLiveData.value = uiState
    }

    /** Asks for the offers of [request], then shows those of [selectedCompanies] (all when empty) in [sortType] order with [discountModel] applied. */
    fun showFirePrices(
        request: FirePriceRequestEns,
        selectedCompanies: List<Int>,
        sortType: SortType,
        discountModel: ValidateCouponCodeResponseModel?
    ) = getFirePrices(request, ShowFirePricesCallback(this, selectedCompanies, sortType, discountModel), null)

    fun setLoading(loading: Boolean) {
        uiState = uiState.copy(isLoading = loading)
        viewState.value = uiState
    }

    /**
     * A non-zero count produces the number followed by a label; zero produces a fixed label
     * instead.
     */
    fun formatOptionsCount(optionsCount: Int) =
        if (optionsCount != 0) "$optionsCount گزینه" else "پوشش های اضافی"

    /**
     * Each row takes the first rate whose id equals its companyId. A row with no match still gets
     * a RateModel, but with every field null.
     */
    fun applyRates(rates: List<RateEns>) {
        priceList?.forEach { priceAdapterModel ->
            val rate = rates.firstOrNull {
                it.id == priceAdapterModel.companyId
            }
            priceAdapterModel.rate = RateModel(
                id = rate?.id,
                companyName = rate?.companyName,
                rate = rate?.rate,
                totalReviews = rate?.totalReviews,
                premiumAmountRate = rate?.premiumAmountRate,
                insuranceCoverageRate = rate?.insuranceCoverageRate,
                supportRate = rate?.supportRate,
                amountDamageRate = rate?.amountDamageRate,
                url = rate?.url
            )
        }
        // Loading is turned off before the list is published, which ends the request that
        // getFirePrices started.
        setLoading(false)
        priceListLiveData.value = priceList
    }

    /**
     * Changes the given rows in place and returns them. A row is discounted only when its
     * finalPrice reaches minCart and the coupon's company list is either empty (any company) or
     * contains the row's company.
     */
    fun applyCoupon(
        prices: ArrayList<PriceAdapterModel>,
        coupon: ValidateCouponCodeResponseModel
    ): List<PriceAdapterModel> {
        return prices.map {
            if (coupon.insureCompanyId != null
                && it.finalPrice != null
                && coupon.minCart != null
                && it.finalPrice!! >= coupon.minCart &&
                (coupon.insureCompanyId.isEmpty() || coupon.insureCompanyId.contains(it.companyId))
            ) {
                it.validateCouponCode = coupon
                val newDiscountPercent = appendPercent(it.discountPercent, coupon.percent)
                // percent is used as a fraction. For example, finalPrice 1,000,000 × 0.1 gives
                // 100,000; with a discount cap of 150,000 the price becomes 900,000.
                val discountAmount = it.finalPrice!!.toDouble() * coupon.percent!!

                if (discountAmount <= coupon.discount!!) {
                    val discount = it.finalPrice!! - discountAmount.toInt()
                    it.finalPrice =
                        if (discount < 0) 0 else discount.toLong()
                    it.discountPercent = newDiscountPercent
                } else {
                    // When the cap is smaller, the percent shown is worked out from price, not
                    // finalPrice. For example, a cap of 50,000 on a price of 1,000,000 gives 0.05,
                    // rounded up to two decimals.
                    val actualDiscountPercent = it.price?.toLong()?.let { price ->
                        val pattern = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                        pattern.roundingMode = RoundingMode.CEILING
                        val percent = coupon.discount * 100.0 / price / 100.0
                        pattern.format(percent).toDouble()
                    } ?: 0.0
                    if (actualDiscountPercent != 0.0)
                        it.discountPercent = appendPercent(it.discountPercent, actualDiscountPercent)
                    // The amount taken off is the cap itself, and the resulting price is held at 0
                    // or above.
                    val discount = it.finalPrice!! - coupon.discount.toInt()
                    it.finalPrice =
                        if (discount < 0) 0 else discount.toLong()
                }

            }
            it
        }
    }

    /**
     * Sorts the given list in place and returns that same list. sortBy puts null keys first, while
     * sortByDescending puts them last.
     */
    fun sortPrices(
        priceList: ArrayList<PriceAdapterModel>,
        sortType: SortType
    ): ArrayList<PriceAdapterModel> {
        return when (sortType) {
            SortType.MOST_EXPENSIVE -> priceList.apply {
                sortByDescending {
                    it.finalPrice
                }
            }

            SortType.CHEAPEST -> priceList.apply {
                sortBy {
                    it.finalPrice
                }
            }

            SortType.MOST_SATISFACTION -> priceList.apply {
                sortByDescending {
                    it.rate?.rate
                }
            }

            SortType.MOST_ABILITY -> priceList.apply {
                sortByDescending {
                    it.portion
                }
            }

            SortType.MOST_BRANCHES -> priceList.apply {
                sortByDescending {
                    it.branch
                }
            }

        }
    }
}
