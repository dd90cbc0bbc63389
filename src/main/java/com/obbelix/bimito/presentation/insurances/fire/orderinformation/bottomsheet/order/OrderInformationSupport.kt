/*
 * Decides what the fire order summary sheet does with each tap and how its state is drawn.
 * onOrderEvent takes events from the view model. It opens the building or offer details, or the
 * company's rating page, or, for pay, sets isSubmitted and submits orderRequest. onLogoutState
 * consumes isSubmitted, so the sign-in sheet opens only for a logout reported after a pay tap.
 * buildingDetail and orderRequest turn the chosen offer's InformationModel into the details
 * sheet's model and the order request.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverType
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.BuildingDetailBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.insurancedetail.InsuranceDetailBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.model.InformationModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.BuildingDetailModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.InsuranceDetailModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.OrderInformationModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.previousinsurance.model.PreviousInsuranceModel

// The fire order summary: what its taps do, the order it submits, where it goes next.

/** The chosen offer's id, as the summary's taps carry it: its company's. */
internal val InformationModel.id: String? get() = companyId

/** The pay button's loading look ([SetButton.setLoading]) as a property. */
internal var SetButton.isLoading: Boolean
    get() = getTag(R.id.buttonObserve) == true
    set(value) {
        // The tag is set first, so the getter reports the last value given. A never-set tag reads
        // false.
        setTag(R.id.buttonObserve, value)
        setLoading(value)
    }

/** Hands a tap of the summary to the sheet (its onEvent), through the model's events. */
internal fun OrderInformationViewModel.onEvent(event: OrderInformationEvent) = sendEvent(event)

/** The next step of an order saved under a receipt: the building information. */
class OrderNavigationAction(
    private val orderInformation: OrderInformationModel,
    private val previousInsurance: PreviousInsuranceModel?,
) : NavDirections {
    // Opens the building information step with the order and the optional previous insurance,
    // which may be null, as arguments.
    override fun getActionId() = R.id.action_orderInformationBottomSheet_to_buildingInformationFragment
    override fun getArguments() = bundleOf("orderInformation" to orderInformation, "previousInsurance" to previousInsurance)
}

/** Where a seller's payment link, once sent, leaves the app: the home screen. */
object PaymentLinkActions {
    /**
     * A global action with no arguments.
     */
    fun payment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_homeFragment)
}

/** A tap of the summary: the building or offer details, the company's rating page, or pay. */
internal fun OrderInformationBottomSheet.onOrderEvent(event: OrderInformationEvent) {
    // Without an offer in the arguments, every tap is ignored.
    val information = orderArgs.information ?: return
    val navController = findNavController()
    when {
        // The branch order matters. An ActionEvent at index 0 means the building. Any other
        // ActionEvent index means the offer, so only a ButtonEvent can reach the rating and pay
        // branches.
        event is OrderInformationEvent.ActionEvent && event.index == 0 -> navController.navigate(
            R.id.action_orderInformationBottomSheet_to_buildingDetailBottomSheet,
            BuildingDetailBottomSheetArgs(information.buildingDetail()).toBundle(),
        )
        event is OrderInformationEvent.ActionEvent -> navController.navigate(
            R.id.action_orderInformationBottomSheet_to_insuranceDetailBottomSheet,
            InsuranceDetailBottomSheetArgs(
                InsuranceDetailModel(information.listCovers.joinToString("، ") { it.type.title }.ifEmpty { "ندارد" }, information.companyName),
            ).toBundle(),
        )
        // The rating page gets the company id and the rate model's url, which is null when there
        // is no rate model.
        event.index == 1 -> navController.navigate(
            R.id.insuranceCompanyRatingFragment,
            bundleOf("id" to information.companyId, "url" to information.rateModel?.url),
        )
        else -> {
            // pay: a signed-out user gets the sign-in sheets (onLogoutState) instead of an order
            isSubmitted = true
            // Called after isSubmitted is set, so a logout reported for this request finds the
            // flag.
            viewModel.onButtonObserveClick(information.orderRequest())
        }
    }
}

/** The token check found no session after a tap on pay: the in-flow sign-in sheets. */
internal fun OrderInformationBottomSheet.onLogoutState(loggedOut: Any?) {
    // Acts only on a Boolean true after a pay tap. Other values are ignored.
    if (loggedOut != true || !isSubmitted) return
    // Cleared before navigating, so a repeated logout emission doesn't open the sheet twice.
    isSubmitted = false
    findNavController().navigate(R.id.middleEnterMobileBottomSheet)
}

/** The summary's lines on the sheet. */
internal fun OrderInformationBottomSheet.showSummary(state: OrderInformationState) = with(binding) {
    labelBuilding.text = state.buildingDetail
    labelPayment.text = state.insuranceDetail
    // An empty price leaves the label empty rather than showing only the suffix.
    labelToman.text = if (state.price.isEmpty()) "" else "${state.price} تومان"
    ratingViewStar.visibility = if (state.hasRating) View.VISIBLE else View.GONE
    // trim drops only outer spaces. For example, text "4.5" with an empty suffix and an empty
    // review count gives "★ 4.5".
    ratingViewStar.text = "★ ${state.ratingText} ${state.ratingSuffix}  ${state.reviewCount}".trim()
    // A state without an error clears the previous message.
    textViewError.text = state.error?.message.orEmpty()
}

/** The building as the details sheet lists it. */
private fun InformationModel.buildingDetail() = BuildingDetailModel(
    province = buildingZone?.title?.substringBefore(',')?.trim(),
    city = buildingZone?.title?.substringAfter(',')?.trim(),
    buildingType = buildingType.title,
    buildingUnitCount = buildingType.unitCount.toString(),
    buildingStructureType = buildingStructureType.buildingStructureTypeTitle,
    buildingLifespan = buildingLifespan.title,
    buildingArea = buildingArea.buildingAreaValue,
    homeContentValue = homeContentValue.homeContentValue,
    constructionCost = constructionCost.type.label,
)

/** The order of this offer for the building of the inquiry, as the comparison priced it. */
internal fun InformationModel.orderRequest(): SetOrderInformationRequestEns {
    // A non-numeric or empty area counts as 0, which also makes buildPrice 0.
    val area = buildingArea.buildingAreaValue.toLongOrNull() ?: 0
    // Gives 1 when at least one cover of that type is present and checked, and 0 otherwise.
    fun cover(type: CoverType) = if (listCovers.any { it.type == type && it.isChecked }) 1 else 0
    // buildPrice is area times the construction cost type's price, so area 120 at price 1000 gives
    // 120000. A non-numeric company id becomes null. Unparseable contents digits become 0.
    return SetOrderInformationRequestEns(
        cityID = buildingZone?.cityId,
        provinceID = buildingZone?.provinceId,
        area = area,
        buildAge = buildingLifespan.id,
        buildType = buildingStructureType.buildingStructureTypeId,
        buildPrice = area * constructionCost.type.price,
        companyID = companyId?.toIntOrNull(),
        estate = buildingType.typeId,
        airplanFall = cover(CoverType.AIRPLANE_CRASH),
        earthSummit = cover(CoverType.LAND_SUBSIDENCE),
        earthquake = cover(CoverType.EARTHQUAKE),
        flood = cover(CoverType.FLOOD),
        harz = cover(CoverType.ROBBERY),
        pipeExplotion = cover(CoverType.BURSTING_PIPE),
        snowRain = cover(CoverType.SNOW_RAIN),
        storm = cover(CoverType.STORM),
        thingPrice = homeContentValue.homeContentValue.toLongOrNull() ?: 0,
        unit = buildingType.unitCount,
    )
}
