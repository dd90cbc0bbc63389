/*
 * Turns a successful order-information response into row text, zip codes and view events. It
 * builds zip codes from `zipCode` and from the second line of `buildingAddress`, then strips the
 * address down to its leading part. Next it posts `Loaded`, fills the floor, plaque, phone,
 * address and postal-code rows, and publishes `itemList`. Last, it posts at most one event naming
 * the first missing field.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.BuildingInformationType
import com.obbelix.bimito.common.extensions.isNotNull
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.k

class GetOrderInformationSuccess(
    val result: PerformBuilder<GetOrderInformationResponseEns>,
    val viewModel: BuildingInformationViewModel
) : (Result2<GetOrderInformationResponseEns>) -> Unit {

    override fun invoke(response: Result2<GetOrderInformationResponseEns>) {

        // A null value returns at once, leaving `loaded` and every row untouched.
        val data = response.value ?: return
        // Set before the branches below, so they take their `loaded` paths.
        viewModel.loaded = true

        val buildingAddress = data.buildingAddress
        val zipCodesRaw = data.zipCode

        // The list starts with `zipCode` when that field is non-empty.
        val zipCodes =
            if (StringUtils.isNotNullOrEmpty(zipCodesRaw))
                arrayListOf(zipCodesRaw!!)

            else
                arrayListOf()

        try {

            // The second line is split on commas, and the text after the first colon of each piece
            // is added. For example, "u1:111,u2:222" adds "111" and "222".
            val extractedZipCodes = buildingAddress?.split("\n")

            val zips = extractedZipCodes?.get(1)

            if (StringUtils.isNotNullOrEmpty(zips)) {
                val zip = zips?.split(",")
                repeat(zip!!.size) {
                    val zippy = zip[it]
                    val itemZip = zippy.split(":")[1]
                    zipCodes.add(itemZip)
                }
            }
        } catch (e: Exception) {
            // a malformed address keeps the zip codes collected so far
        }


        // `split` always returns at least one element, so `get(0)` is the text before the first
        // marker, with colons removed; a null address gives "".
        val address = data.buildingAddress?.split("کد پستی واحدها")?.get(0)?.replace(":", "") ?: ""



        // Posted before any row is updated, carrying the parsed address and zip codes.
        viewModel.events.k(
            BuildingInformationViewModel.ViewEvent.Loaded(data, address, zipCodes))

        // The floor count is written even when it is 0; plaque and phone are written only when
        // non-empty.
        data.floors?.let { floorCount ->

            viewModel.items[viewModel.items.indexOfFirst { it.type == BuildingInformationType.NUMBER_BUILDING_FLOOR }]
                .updateText(floorCount.toString())
        }
        data.buildingPlaque?.let { plaque ->

            if (StringUtils.isNotNullOrEmpty(plaque)) {
                val item =
                    viewModel.items[viewModel.items.indexOfFirst { it.type == BuildingInformationType.PLAQUE }]
                item.updateText(plaque)
            }
        }
        data.phoneNumber?.let { phone ->

            if (StringUtils.isNotNullOrEmpty(phone)) {
                val item =
                    viewModel.items[viewModel.items.indexOfFirst { it.type == BuildingInformationType.PHONE }]
                item.updateText(phone)
            }
        }


        val floorNumber = data.buildingFloorNumber
        val flatNumber = data.buildingFlatNumber
        val unitCount = data.buildingUnit

        if (viewModel.loaded) {

            // With more than one unit the address row is always updated. Otherwise both floor and
            // flat must be non-empty; for example, unitCount 1, floor "2" and flat "" keeps the
            // old text.
            if (unitCount.isNotNull() && unitCount!! > 1) {
                viewModel.updateAddressItem(
                    floorNumber = floorNumber,
                    flatNumber = flatNumber,
                    address = address
                )
            } else if (StringUtils.isNotNullOrEmpty(floorNumber) && StringUtils.isNotNullOrEmpty(flatNumber)) {
                viewModel.updateAddressItem(
                    floorNumber = floorNumber,
                    flatNumber = flatNumber,
                    address = address
                )
            }

        } else {

            viewModel.updateAddressItem(
                floorNumber = floorNumber,
                flatNumber = flatNumber,
                address = address
            )

        }

        if (viewModel.loaded) {
            // The postal-code row is skipped when the unit count is null or larger than the number
            // of parsed zip codes; for example, unitCount 3 with two zip codes leaves it
            // unchanged.
            if (unitCount.isNotNull()) {
                if(unitCount!! <= zipCodes.size)
                    viewModel.updatePostalCodeItem(zipCodes, unitCount)
            }
        } else{
            viewModel.updatePostalCodeItem(zipCodes, unitCount)
        }


        // Published once, after all row updates, so observers see every change together.
        viewModel.itemList.k(viewModel.items)

        //check for validity of the order
        val floors = data.floors ?: 0
        val plaque = data.buildingPlaque ?: ""
        val phone = data.phoneNumber ?: ""
        // Units are counted from the parsed zip codes, not from `buildingUnit`.
        val units = zipCodes.size

        // Only the first failing check posts an event; when every field is present, nothing is
        // posted.
        if (floors == 0) {
            viewModel.events.k(BuildingInformationViewModel.ViewEvent.NoFloors)
        } else if (plaque.isEmpty()) {
            viewModel.events.k(BuildingInformationViewModel.ViewEvent.NoPlaque)
        } else if (phone.isEmpty()) {
            viewModel.events.k(BuildingInformationViewModel.ViewEvent.NoPhone)
        } else if (units <= 0) {
            viewModel.events.k(BuildingInformationViewModel.ViewEvent.NoUnits)
        } else if (address.isEmpty()) {
            viewModel.events.k(BuildingInformationViewModel.ViewEvent.NoAddress)
        }
    }
}
