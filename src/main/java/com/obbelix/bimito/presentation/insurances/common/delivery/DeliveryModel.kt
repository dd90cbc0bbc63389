/*
 * Holds an order's delivery choice. The constructor properties travel through a Parcel, while the
 * pick-up properties set by setPickUp exist only in memory. writeToParcel and createFromParcel
 * must handle the same seven properties in the same order.
 */
package com.obbelix.bimito.presentation.insurances.common.delivery

import android.os.Parcel
import android.os.Parcelable
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DepartmentResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReservablePeriodResponseEns

data class DeliveryModel(
    var deliveryTime: String? = null,
    var deliveryTimeID: String? = null,
    var expressAmount: Long? = null,
    var hasDelivery: Boolean? = null,
    var isExpress: Int? = null,
    var price: Int? = null,
    var shippingCost: Long? = null,
) : Parcelable {

    /** Collecting in person (sheet-side only, not parcelled): the department, a summary, the day. */
    var pickUpPoint: String? = null
    var summery: String? = null
    var startDate: String? = null
    var startFullDate: String? = null
    var deliverTitle: String? = null

    /** Records [department] on [day] (the [period]'s price) as the place to collect the policy in person. */
    fun setPickUp(department: DepartmentResponseEns, day: DeliveryDayEns?, period: ReservablePeriodResponseEns) {
        pickUpPoint = department.name
        // With a null day, both day parts become empty. A department named A gives "A -  " with
        // trailing spaces, and startDate, startFullDate and deliverTitle all become null.
        summery = "${department.name} - ${day?.persianDay.orEmpty()} ${day?.persianDate.orEmpty()}"
        // This overwrites any price read from a parcel, so the period's price is the one parcelled
        // afterwards.
        price = period.price
        startDate = day?.date
        startFullDate = day?.persianDate
        deliverTitle = day?.persianDay
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(deliveryTime)
            writeString(deliveryTimeID)
            // Each nullable number is written as a flag int followed by the value. For example,
            // expressAmount 500 writes 1 then 500L, while null writes only 0.
            expressAmount?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            hasDelivery?.let {
                writeInt(1)
                // The Boolean goes out as an int. False is written as flag 1 then 0, and
                // createFromParcel turns it back into false through != 0.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            isExpress?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            price?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            shippingCost?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryModel> {
        override fun createFromParcel(parcel: Parcel): DeliveryModel {
            // Values are read in constructor order, mirroring writeToParcel. A 0 flag skips the
            // value read, so any change on one side must be matched on the other or later fields
            // misalign.
            return DeliveryModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
            )
        }

        override fun newArray(size: Int): Array<DeliveryModel?> {
            return arrayOfNulls(size)
        }
    }
}
