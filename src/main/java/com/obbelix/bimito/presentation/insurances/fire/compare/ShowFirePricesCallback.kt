/*
 * Acts as the success callback for showFirePrices: it turns the fire offers into adapter rows,
 * marks the cheapest row, sorts the rows and applies the coupon. It then stores the rows in the
 * view model's priceList and attaches company rates before publishing. The rates are fetched only
 * while viewModel.rates is empty; after that the cached list is reused.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare

import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType
import com.obbelix.bimito.presentation.insurances.fire.compare.model.InstallmentModel
import com.obbelix.bimito.presentation.insurances.fire.compare.model.PriceAdapterModel
import com.obbelix.bimito.common.extensions.filterByIds
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.common.extensions.isNotNullOrEmpty
import kotlin.math.roundToLong

@Suppress("NAME_SHADOWING")
class ShowFirePricesCallback(
    private val viewModel: CompareViewModel,
    private val companiesId: List<Int>,
    private val sortType: SortType,
    private val coupon: ValidateCouponCodeResponseModel?
) : (Result2<List<FirePriceResponseEns>>) -> Unit {
    override fun invoke(result: Result2<List<FirePriceResponseEns>>) {
        // All offers are published before filtering, and null data counts as an empty list.
        viewModel.firePricesLiveData.value = ArrayList(result.data.orEmpty())

        (if (companiesId.isNotEmpty())
            result.data.orEmpty().filterByIds(companiesId) else result.data.orEmpty()).let { data ->
            if (data.isEmpty()) {
                // This path leaves priceListLiveData untouched, so it keeps its last value.
                viewModel.updateState(isEmpty = true)
                viewModel.setLoading(false)
            } else {
                var priceList: List<PriceAdapterModel> = data.map {
                    // the installment text is only built while this count is above zero
                    val installmentCount: Int? = 0
                    PriceAdapterModel(
                        branch = it.branch,
                        companyId = it.id,
                        companyName = "شرکت بیمه‌ی ${it.companyName}",
                        complaint = it.complaint,
                        description = it.description,
                        icon = it.icon,
                        installment = it.installment?.map { installment ->
                            InstallmentModel(
                                month = installment.date,
                                percent = installment.percent
                            )
                        }?.let { it1 -> ArrayList(it1) },
                        installmentPrice = it.installmentPrice,
                        portion = it.portion,
                        price = it.price,
                        satisfaction = it.satisfaction,
                        discountTitle = it.discountTitle,
                        installmentTag = if (installmentCount!! > 0) String.format(
                            "قسطی(%s ماهه)",
                            it.installment?.size
                        ) else "",
                        discountPercent = if (it.price?.toFloat() != it.finalPrice?.toFloat()) "${
                            (
                                (100f - (it.finalPrice!!.toFloat() * 100f / it.price!!
                                    .toFloat())) * 10.0 / 10.0
                            )
                                .roundToLong()
                        }%" else "",
                        finalPrice = it.finalPrice
                    )
                }
                // Every offer must have a finalPrice here. The cheapest row is flagged before the
                // coupon is applied, so the flag reflects prices before the discount.
                val minPrice = priceList.minByOrNull {
                    it.finalPrice!!
                }
                minPrice?.lowestPrice = true

                // The rows are copied into a new ArrayList because sortPrices sorts its argument
                // in place.
                priceList = viewModel.sortPrices(
                    ArrayList(priceList),
                    sortType
                )
                // A coupon is applied only when it has a code; hasCouponCode also needs that code
                // to be non-empty.
                if (coupon?.code != null)
                    priceList = viewModel.applyCoupon(ArrayList(priceList), coupon)

                viewModel.updateState(
                    hasCouponCode = coupon?.code.isNotNullOrEmpty(),
                    isEmpty = false
                )
                // The shared list is refilled in place, and it is this list that applyRates later
                // publishes.
                viewModel.priceList?.clear()
                viewModel.priceList?.addAll(priceList)

                if (viewModel.rates.isEmpty())
                    viewModel.insuranceRateUseCase.perform {
                        onSuccess {
                            it.data?.let { rates ->
                                viewModel.rates = rates
                                viewModel.applyRates(rates)
                            }
                        }
                        onError {
                            // When fetching the rates fails, the rows are still published without
                            // rates, and the error goes to the state.
                            viewModel.priceListLiveData.value = viewModel.priceList
                            viewModel.handleError(it)
                        }
                    }
                else {
                    viewModel.applyRates(viewModel.rates)
                }
            }
        }
    }
}
