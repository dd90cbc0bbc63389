/*
 * Sends an order to the general pre-invoice once its shipment is set up. typeOf maps the receiver
 * step's numeric insurance code to an InsuranceType. create builds the navigation: the global
 * action to the general checkout, with its arguments built from the type, the coupon used so far
 * and the receipt id.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import android.os.Bundle
import androidx.navigation.NavDirections
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.InsuranceType
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.GeneralOrderCheckOutFragmentArgs
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode

/**
 * Where an order goes once its shipment is set up: the general pre-invoice of the receipt,
 * for the order's insurance type, keeping the coupon used so far.
 */
object InsuranceRedirect {

    /** The insurance type of an insurance type code of the receiver step (11 travel, 50 fire, ...); null for an unknown code. */
    fun typeOf(code: Int?): InsuranceType? = when (code) {
        // Codes map one to one, for example 50 to TYPE_FIRE and 92 to TYPE_SUPPLEMENTAL_NEW. Any
        // code not listed, such as 14, and null give null.
        15 -> InsuranceType.TYPE_SUPPLEMENTAL
        13 -> InsuranceType.TYPE_SOCIAL_SECURITY
        12 -> InsuranceType.TYPE_LIFE
        11 -> InsuranceType.TYPE_TRAVEL
        10 -> InsuranceType.TYPE_BODY
        20 -> InsuranceType.TYPE_THIRD_MOTOR
        30 -> InsuranceType.TYPE_THIRD_PARTY
        70 -> InsuranceType.TYPE_MEDICAL
        50 -> InsuranceType.TYPE_FIRE
        92 -> InsuranceType.TYPE_SUPPLEMENTAL_NEW
        else -> null
    }

    /**
     * Uses an anonymous NavDirections instead of a generated one. The argument order (type,
     * usedCouponCode, receiptId) must match the GeneralOrderCheckOutFragmentArgs constructor.
     */
    fun create(receiptId: String, type: InsuranceType, usedCouponCode: UsedCouponCode?): NavDirections =
        object : NavDirections {
            override fun getActionId(): Int = R.id.action_global_generalOrderCheckOutFragment
            // The bundle is built anew every time navigation asks for it.
            override fun getArguments(): Bundle = GeneralOrderCheckOutFragmentArgs(type, usedCouponCode, receiptId).toBundle()
        }
}
