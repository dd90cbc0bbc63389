/*
 * Keeps the data gathered across the fire insurance order-information steps in one place: coupon,
 * receipt id, building details, insurer details and previous insurance. Each sits in a private
 * MutableStateFlow that is exposed read-only, while usedCouponCode and mutableInsurerInformation
 * hand out the mutable flows so a step can assign a new value. The two setters instead change
 * fields of the building model already held, so the flow keeps the same object and emits nothing
 * new.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.BuildingInformationModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model.ReceiptIdModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model.InsurerInformationModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.previousinsurance.model.PreviousInsuranceModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.BuildingInformationState

class OrderInformationSharedViewModel :
    BaseViewModel<BuildingInformationState>(BuildingInformationState()) {


    /**
     * Null means no coupon has been applied to the order yet.
     */
    private val _couponCode = MutableStateFlow<UsedCouponCode?>(null)

    /**
     * current [_couponCode] as [StateFlow]
     */
    val couponCode: StateFlow<UsedCouponCode?> = _couponCode.asStateFlow()

    /** The coupon of the order, for the steps that set it. */
    val usedCouponCode get() = _couponCode


    private val _receiptId = MutableStateFlow(ReceiptIdModel())

    /**
     * current [_receiptId] as [StateFlow]
     */
    val receiptId: StateFlow<ReceiptIdModel> = _receiptId.asStateFlow()


    private val _buildingInformation = MutableStateFlow(BuildingInformationModel())

    /**
     * current [_buildingInformation] as [StateFlow]
     */
    val buildingInformation: StateFlow<BuildingInformationModel> = _buildingInformation.asStateFlow()


    private val _insurerInformation = MutableStateFlow(InsurerInformationModel())

    /**
     * current [_insurerInformation] as [StateFlow]
     */
    val insurerInformation: StateFlow<InsurerInformationModel> = _insurerInformation.asStateFlow()

    /** The insurer's details, for the step that fills them in. */
    val mutableInsurerInformation get() = _insurerInformation


    private val _previousInsurance = MutableStateFlow(PreviousInsuranceModel())

    /**
     * current [_previousInsurance] as [StateFlow]
     */
    val previousInsurance: StateFlow<PreviousInsuranceModel> = _previousInsurance.asStateFlow()


    /**
     * Writes into the current model in place, so readers of buildingInformation.value see the new
     * address, but collectors are not notified because no new value is assigned to the flow.
     */
    fun setBuildingAddress(floorNumber: String?, flatNumber: String?, buildingAddress: String?) {
        _buildingInformation.value.floorNumber = floorNumber
        _buildingInformation.value.flatNumber = flatNumber
        _buildingInformation.value.buildingAddress = buildingAddress
    }

    /**
     * Clear then addAll keeps the same list object; if that very list were passed in, clear would
     * empty it first and nothing would be added back.
     */
    fun setPostalCodes(listPostalCode: ArrayList<String>) {
        _buildingInformation.value.listPostalCode.clear()
        _buildingInformation.value.listPostalCode.addAll(listPostalCode)
    }

}
