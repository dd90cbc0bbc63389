/*
 * Holds the data for the building-age sheet: a fixed list of age choices that the sheet's adapter
 * shows, and ageSelection, which carries the tapped choice. The sheet both posts into ageSelection
 * and observes it, and each value observed is passed on as a navigation result. The list lives
 * here, not in the sheet, so it belongs to the view model rather than to each new sheet view. The
 * BuildingLifespanState given to the base class starts as a default instance.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.bottomsheet

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.bottomsheet.BuildingLifespanState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model.BuildingAgeModel

class BuildingLifespanBottomSheetViewModel : BaseViewModel<BuildingLifespanState>(
    BuildingLifespanState()
) {

    /**
     * Holds the BuildingAgeModel the user last tapped, written by the sheet's click handler and
     * read by its observer.
     */
    val ageSelection = EventLiveData<BuildingAgeModel>()


    /**
     * There are 36 entries, and each entry's first argument equals its list index, from 0 to 35:
     * for example, ages[12] is BuildingAgeModel(12, …) and the last one, ages[35], is
     * BuildingAgeModel(35, …).
     */
    val ages = listOf(
        BuildingAgeModel(0, "نوساز"),
        BuildingAgeModel(1, "یک سال"),
        BuildingAgeModel(2, "دو سال"),
        BuildingAgeModel(3, "سه سال"),
        BuildingAgeModel(4, "چهار سال"),
        BuildingAgeModel(5, "پنچ سال"),
        BuildingAgeModel(6, "شش سال"),
        BuildingAgeModel(7, "هفت سال"),
        BuildingAgeModel(8, "هشت سال"),
        BuildingAgeModel(9, "نه سال"),
        BuildingAgeModel(10, "ده سال"),
        BuildingAgeModel(11, "یازده سال"),
        BuildingAgeModel(12, "دوازده سال"),
        BuildingAgeModel(13, "سیزده سال"),
        BuildingAgeModel(14, "جهارده سال"),
        BuildingAgeModel(15, "پانزده سال"),
        BuildingAgeModel(16, "شانزده سال"),
        BuildingAgeModel(17, "هفده سال"),
        BuildingAgeModel(18, "هجده سال"),
        BuildingAgeModel(19, "نوزده سال"),
        BuildingAgeModel(20, "بیست سال"),
        BuildingAgeModel(21, "بیست و یک سال"),
        BuildingAgeModel(22, "بیست و دو سال"),
        BuildingAgeModel(23, "بیست و سه سال"),
        BuildingAgeModel(24, "بیست و چهار سال"),
        BuildingAgeModel(25, "بیست و پنج سال"),
        BuildingAgeModel(26, "بیست و شش سال"),
        BuildingAgeModel(27, "بیست و هفت سال"),
        BuildingAgeModel(28, "بیست و هشت سال"),
        BuildingAgeModel(29, "بیست و نه سال"),
        BuildingAgeModel(30, "سی سال"),
        BuildingAgeModel(31, "سی و یک سال"),
        BuildingAgeModel(32, "سی و دو سال"),
        BuildingAgeModel(33, "سی و سه سال"),
        BuildingAgeModel(34, "سی و چهار سال"),
        BuildingAgeModel(35, "سی و پنج سال"),
    )

}
