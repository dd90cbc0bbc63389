/*
 * Gathers one priced offer: company and title data, nested installment and cover lists, price
 * fields, and changeable state such as rate, the coupon result, finalPrice, discountPercent and
 * lowestPrice. formattedTitle, installmentTag and finalPrice have defaults derived from other
 * arguments, which apply only when the caller leaves them out. writeToParcel writes all thirty
 * fields in declaration order, and the Parcel constructor reads them back by position. Nested
 * lists and objects go through their own writeToParcel and creators, so any field that is added,
 * removed or moved must be changed in both.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model

import android.os.Parcel
import android.os.Parcelable
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel

data class PriceAdapterModel(
        val branchNumber: Int?,
        val companyId: Int?,
        val complaint: Float?,
        val discountTitle: String?,
        val iconUrl: String?,
        val installments: List<InstallmentModel>?,
        val satisfaction: Float?,
        val title: String?,
        val wealthLevel: Float?,
        val coverTotalPrice: String?,
        val covers: List<CoverModel>?,
        val priceIconUrl: String?,
        val discountedPrice: Float?,
        val durationId: Int?,
        val durationTitle: String?,
        val price: Float?,
        val priceDataDTO: PriceDataModel?,
        val rescuerIcon: String?,
        val rescuerId: Int?,
        val rescuerTitle: String?,
        val zoneId: Int?,
        val zoneTitle: String?,
        var rate: RateModel? = null,
        val formattedTitle: String? = "\u0634\u0631\u06a9\u062a \u0628\u06cc\u0645\u0647\u200c\u06cc ${title}",
        val installmentTag: String? = if ((installments?.size ?: 0) > 0) String.format("\u0642\u0633\u0637\u06cc(%s \u0645\u0627\u0647\u0647)", installments?.size) else "",
        val onlineDamage: Boolean? = false,
        var validateCouponCode: ValidateCouponCodeResponseModel? = null,
        var finalPrice: Float? = if (discountedPrice != null && price != discountedPrice) discountedPrice else price,
        var discountPercent: String? = null,
        var lowestPrice: Boolean = false
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // A list is read as flag 1, its size, then each element, so a list of two reads 1,
                // 2 and then two InstallmentModels. An empty list writes 1, 0 and comes back as an
                // empty list, not null.
                val size = parcel.readInt()
                ArrayList<InstallmentModel>(size).apply {
                    repeat(size) { add(InstallmentModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // Covers use the same flag, size and elements layout. Reading exactly size entries
                // through CoverModel.CREATOR keeps the read position in line for the fields that
                // follow.
                val size = parcel.readInt()
                ArrayList<CoverModel>(size).apply {
                    repeat(size) { add(CoverModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else creatorOf<PriceDataModel>().createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else creatorOf<RateModel>().createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else creatorOf<ValidateCouponCodeResponseModel>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readString(),
            parcel.readInt() != 0
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (branchNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(branchNumber)
        }
        if (companyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(companyId)
        }
        if (complaint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(complaint)
        }
        parcel.writeString(discountTitle)
        parcel.writeString(iconUrl)
        // Each element is written inline by its own writeToParcel, not as a Parcelable, so no
        // class name is stored. The reader must therefore already know the element type, as the
        // constructor does.
        if (installments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(installments.size)
            for (model in installments) {
                model.writeToParcel(parcel, flags)
            }
        }
        if (satisfaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(satisfaction)
        }
        parcel.writeString(title)
        if (wealthLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(wealthLevel)
        }
        parcel.writeString(coverTotalPrice)
        if (covers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(covers.size)
            for (model in covers) {
                model.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(priceIconUrl)
        if (discountedPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(discountedPrice)
        }
        if (durationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(durationId)
        }
        parcel.writeString(durationTitle)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        }
        // Nested objects also take the flag scheme. Their contents come from their own
        // writeToParcel, and the matching read goes through creatorOf for the same type.
        if (priceDataDTO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            priceDataDTO.writeToParcel(parcel, flags)
        }
        parcel.writeString(rescuerIcon)
        if (rescuerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rescuerId)
        }
        parcel.writeString(rescuerTitle)
        if (zoneId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(zoneId)
        }
        parcel.writeString(zoneTitle)
        // rate, validateCouponCode and finalPrice are var properties, so each is copied into a
        // local first. Kotlin cannot smart-cast a mutable property after a null check.
        val rate = this.rate
        if (rate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rate.writeToParcel(parcel, flags)
        }
        // Derived defaults are stored, not recomputed. The Parcel constructor passes every
        // argument, so a finalPrice changed after construction survives the round trip as it was
        // written.
        parcel.writeString(formattedTitle)
        parcel.writeString(installmentTag)
        // The nullable Boolean becomes a flag plus 1 or 0, and the reader turns a non-zero second
        // int back into true.
        if (onlineDamage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (onlineDamage) 1 else 0)
        }
        val validateCouponCode = this.validateCouponCode
        if (validateCouponCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            validateCouponCode.writeToParcel(parcel, flags)
        }
        // finalPrice defaults to discountedPrice only when that value is non-null and differs from
        // price. With price 100 and discountedPrice 80 it is 80; with discountedPrice null or 100
        // it is 100.
        val finalPrice = this.finalPrice
        if (finalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(finalPrice)
        }
        parcel.writeString(discountPercent)
        // lowestPrice is the only non-string field written without a flag, as just 1 or 0. It must
        // stay last to match the final readInt in the constructor.
        parcel.writeInt(if (lowestPrice) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PriceAdapterModel> {
        override fun createFromParcel(parcel: Parcel): PriceAdapterModel {
            return PriceAdapterModel(parcel)
        }

        override fun newArray(size: Int): Array<PriceAdapterModel?> {
            return arrayOfNulls(size)
        }
    }
}
