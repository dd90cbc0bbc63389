package com.obbelix.bimito

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obbelix.bimito.common.customView.SetButton

// The common flow's receiver step as a user takes it, for the order tests that reach it.

/** The sheet on top. */
fun AppHost.topSheet(): DialogFragment =
    (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.last { it is DialogFragment } as DialogFragment

fun AppHost.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

fun AppHost.enterButton() = activity.findViewById<SetButton>(R.id.buttonEnter).innerButton

/** The receiver step of [order] (insurance type [typeCode]), opened as the order screens open it. */
fun AppHost.openReceiver(order: Long, typeCode: Int) {
    navController.navigate(R.id.receiver_nav_graph, android.os.Bundle().apply { putLong("orderId", order); putInt("insuranceTypeCode", typeCode) })
    runUntil(what = "reserved shipment asked") { backend.requests.contains("GET /api/delivery/shipments/$order") }
}

/** A saved address of the signed-in user in Tehran (a delivery province). */
fun AppHost.seedAddress() {
    backend.addresses.of(backend.refreshToken) += JsonObject().apply {
        addProperty("id", 5); addProperty("customerID", 1); addProperty("customerName", "مریم احمدی")
        addProperty("mobilePhoneNumber", "09121112233"); addProperty("phoneNumber", "02144556677")
        addProperty("provinceID", 1); addProperty("province", "تهران"); addProperty("cityID", 101); addProperty("city", "تهران")
        addProperty("district", "۳"); addProperty("address", "خیابان ولیعصر، پلاک ۱۰"); addProperty("zipCode", "1111111111")
        addProperty("lat", 35.7); addProperty("lng", 51.4)
    }
}

/** Picks the first delivery address in the address picker of the receiver step. */
fun AppHost.pickAddress() {
    activity.findViewById<View>(R.id.viewEmailPicker).performClick()
    runUntilDestination(R.id.addressListBottomSheet)
    val list = topSheet().requireView().findViewById<RecyclerView>(R.id.recyclerviewAddresses)
    runUntil(what = "addresses") { list.measure(0, 0); list.layout(0, 0, 1000, 3000); list.childCount > 0 }
    list.getChildAt(0).findViewById<View>(R.id.selectButton).performClick()
    runUntilDestination(R.id.receiverFragment)
    runUntil(what = "address row") { text(R.id.textViewValue).contains("خیابان ولیعصر") }
}

/** Answers the printed-policy row with "no printed policy". */
fun AppHost.noPrintedPolicy() {
    activity.findViewById<View>(R.id.viewPrintPicker).performClick()
    runUntilDestination(R.id.printBottomSheet)
    topSheet().requireView().findViewById<SetButton>(R.id.noBtn).innerButton.performClick()
    runUntilDestination(R.id.receiverFragment)
}
