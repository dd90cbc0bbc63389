/*
 * Builds the checkout summary for a fire insurance order from its attributes and history.
 * getCheckoutInfo fills an ordered map of Persian labels to display values and ends with the
 * coverage line that getAdditionalCoverage builds. getExtraPaymentInfo passes the first history
 * entry's company ID on to payment. All reads go through safe calls, so a null attributes or
 * history never throws here.
 */
package com.obbelix.bimito.domain.usecase.fire.payment.model

import com.obbelix.bimito.domain.usecase.fire.common.CoverTypeTitle
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns
import com.obbelix.bimito.common.extensions.formatNumber

data class FireCheckoutInfoResponseEns(
    val attributes: AttributesEns?,
    val history: List<HistoryEns>?
):GeneralCheckoutInfoResponseEns{
    /**
     * LinkedHashMap keeps insertion order, so rows show in the order they are added. The Boolean
     * in each pair is false for every row except the coverage row.
     */
    override fun getCheckoutInfo(): LinkedHashMap<String, Pair<String?, Boolean>> {
        val infoMap = LinkedHashMap<String, Pair<String?, Boolean>>()
        infoMap["نام و نام خانوادگی بیمه‌گذار"] = Pair(this.attributes?.name, false)
        infoMap["کد ملی بیمه‌گذار"] = Pair(this.attributes?.nationalID, false)
        // Only dashes are swapped, so "1370-05-12" becomes "1370/05/12".
        infoMap["تاریخ تولد بیمه‌گذار"] = Pair(this.attributes?.birthDay?.replace('-','/'), false)
        infoMap["نوع سازه"] = Pair(this.attributes?.buildType, false)
        infoMap["نوع ملک"] = Pair(this.attributes?.estate, false)
        infoMap["تعداد واحد"] = Pair(this.attributes?.unit.toString(), false)
        infoMap["متراژ مورد بیمه"] = Pair(this.attributes?.area.toString().formatNumber()+" متر مربع", false)
        infoMap["هزینه ساخت بنا"] = Pair(this.attributes?.buildPrice.toString().formatNumber()+" تومان", false)
        infoMap["ارزش لوازم خانه"] = Pair(this.attributes?.thingPrice.toString().formatNumber()+" تومان", false)
        infoMap["کاربری"] = Pair(this.attributes?.buildUsage, false)
        // With attributes null the comparison is null != 0, so this branch runs. Only an exact 0
        // reaches the else-if.
        if(this.attributes?.buildAge != 0){
            infoMap["سن ساختمان"] = Pair("${this.attributes?.buildAge} سال", false)
        }else if(this.attributes?.buildAge == 0){
            infoMap["سن ساختمان"] = Pair("نوساز", false)
        }
        infoMap["تعداد طبقات ساختمان"] = Pair(this.attributes?.floors.toString(), false)

        val additionalCoverage = getAdditionalCoverage()
        infoMap["پوشش‌های اضافی:"] = Pair(additionalCoverage, true)
        return infoMap
    }

    /**
     * Each flag must equal exactly 1. Titles are added in a fixed order, so earthquake=1 and
     * storm=1 give the two titles joined by ", ". No match gives the fallback text.
     */
    private fun getAdditionalCoverage(): String {
        val additionalCoverageArr = arrayListOf<String>()
        // history?.firstOrNull() yields null for a null or empty list, so no flag matches then.
        // Only the first history entry is ever read.
        if (this.history?.firstOrNull()?.earthquake == 1) {
            additionalCoverageArr.add(CoverTypeTitle.EARTHQUAKE.title)
        }
        if (this.history?.firstOrNull()?.pipeExplotion == 1) {
            additionalCoverageArr.add(CoverTypeTitle.BURSTING_PIPE.title)
        }
        if (this.history?.firstOrNull()?.earthSummit == 1) {
            additionalCoverageArr.add(CoverTypeTitle.LAND_SUBSIDENCE.title)
        }
        if (this.history?.firstOrNull()?.airplanFall == 1) {
            additionalCoverageArr.add(CoverTypeTitle.AIRPLANE_CRASH.title)
        }
        if (this.history?.firstOrNull()?.flood == 1) {
            additionalCoverageArr.add(CoverTypeTitle.FLOOD.title)
        }
        if (this.history?.firstOrNull()?.storm == 1) {
            additionalCoverageArr.add(CoverTypeTitle.STORM.title)
        }
        if (this.history?.firstOrNull()?.harz == 1) {
            additionalCoverageArr.add(CoverTypeTitle.ROBBERY.title)
        }
        if (this.history?.firstOrNull()?.snowRain == 1) {
            additionalCoverageArr.add(CoverTypeTitle.SNOW_RAIN.title)
        }
        return if(additionalCoverageArr.isNotEmpty()) additionalCoverageArr.joinToString(", ")
        else "ندارد"
    }

    /**
     * Always holds one key, whose value is null when history is null or empty.
     */
    override fun getExtraPaymentInfo(): java.util.HashMap<String, Any?> {
        val extraData = hashMapOf<String, Any?>()
        extraData["insureCompanyID"] = this.history?.firstOrNull()?.insureCompanyID
        return extraData
    }

}
