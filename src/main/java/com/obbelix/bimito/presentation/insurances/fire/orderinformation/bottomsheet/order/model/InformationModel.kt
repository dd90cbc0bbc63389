/*
 * Holds one fire-insurance order's chosen company, price, covers, building details, rate and
 * coupon as a single Parcelable value, so it can be written to a Parcel or Bundle whole. The
 * no-argument constructor gives an empty starting value, and callers fill it in through the
 * primary constructor or copy().
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.model

import android.os.Parcelable
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverModel
import com.obbelix.bimito.presentation.insurances.fire.compare.model.RateModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.model.BuildingAreaModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.model.BuildingStructureTypeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.model.BuildingTypeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.model.BuildingZoneModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.model.HomeContentValueModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model.BuildingAgeModel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and reading, so every property type here must itself be
 * parcelable. copy() is shallow: listCovers is a mutable ArrayList, and a copy shares the same
 * list object.
 */
@Parcelize
data class InformationModel(
    val companyId: String?,
    val companyName: String?,
    val finalPrice: String?,
    val listCovers: ArrayList<CoverModel>,
    val constructionCost: ConstructionCostModel,
    val buildingZone: BuildingZoneModel?,
    val buildingType: BuildingTypeModel,
    val buildingStructureType: BuildingStructureTypeModel,
    val buildingLifespan: BuildingAgeModel,
    val buildingArea: BuildingAreaModel,
    val homeContentValue: HomeContentValueModel,
    val rateModel: RateModel?,
    val usedCouponCode: UsedCouponCode?
) : Parcelable {
    /**
     * Company, price, zone, rate and coupon start as null. Each call builds a fresh empty cover
     * list, so default instances never share one. The construction cost starts selected, and the
     * other building models use their own no-argument constructors.
     */
    constructor() : this(
        companyId = null,
        companyName = null,
        finalPrice = null,
        listCovers = arrayListOf(),
        constructionCost = ConstructionCostModel(isSelected = true),
        buildingZone = null,
        buildingType = BuildingTypeModel(),
        buildingStructureType = BuildingStructureTypeModel(),
        buildingLifespan = BuildingAgeModel(),
        buildingArea = BuildingAreaModel(),
        homeContentValue = HomeContentValueModel(),
        rateModel = null,
        usedCouponCode = null
    )
}
