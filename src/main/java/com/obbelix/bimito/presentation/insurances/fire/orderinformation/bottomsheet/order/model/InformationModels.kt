package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.model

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

/** An [InformationModel] of the offer the comparison's user tapped, in the names the comparison uses. */
fun InformationModel(
    selectedCovers: ArrayList<CoverModel>,
    constructionCost: ConstructionCostModel,
    buildingZoneModel: BuildingZoneModel?,
    buildingTypeModel: BuildingTypeModel,
    buildingStructureTypeModel: BuildingStructureTypeModel,
    buildingAgeModel: BuildingAgeModel,
    buildingAreaModel: BuildingAreaModel,
    homeContentModel: HomeContentValueModel,
    couponCode: UsedCouponCode?,
    companyId: String?,
    companyName: String?,
    price: String?,
    image: RateModel?,
) = InformationModel(
    companyId, companyName, price, selectedCovers, constructionCost, buildingZoneModel, buildingTypeModel,
    buildingStructureTypeModel, buildingAgeModel, buildingAreaModel, homeContentModel, image, couponCode
)
