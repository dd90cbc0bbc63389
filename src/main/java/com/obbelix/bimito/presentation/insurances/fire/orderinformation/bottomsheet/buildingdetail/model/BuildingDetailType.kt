/*
 * Lists the building fields of a fire insurance order, each with a display label and an optional
 * value.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.buildingdetail.model

/**
 * Entries are singletons, so each value is shared app-wide. It defaults to an empty string, not
 * null.
 */
enum class BuildingDetailType(val label: String, var value: String? = "") {
    PROVINCE("استان"),
    CITY("شهر"),
    BUILDING_TYPE("نوع ملک"),
    BUILDING_UNIT_COUNT("تعداد واحدها"),
    BUILDING_STRUCTURE_TYPE("نوع سازه"),
    BUILDING_LIFESPAN("عمر بنا"),
    BUILDING_AREA("متراژ"),
    HOME_CONTENT_VALUE("ارزش لوازم خانه"),
    CONSTRUCTION_COST("هزینه ساخت هر متر مربع بنا")
}
