/*
 * Extension functions on AppHost that walk the receiver step the way a user does. They open it for
 * an order, add a saved address, pick that address, answer the printed-policy question, choose a
 * delivery period, and pay and return. Each step clicks a view, waits for the expected
 * destination, and then finds the sheet's views through topSheet. Sheet RecyclerViews are measured
 * and laid out by hand inside the waits so that they create rows to click. The functions expect to
 * be called in flow order: the receiver step must be the current screen before the pickers are
 * used.
 */
package com.obbelix.bimito

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obbelix.bimito.common.customView.SetButton

// The common flow's receiver step and payment as a user takes them, for the order tests that reach them.

/** The sheet on top. */
fun AppHost.topSheet(): DialogFragment =
    (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.last { it is DialogFragment } as DialogFragment

/**
 * Looks the view up in the activity's own hierarchy, not inside a sheet's dialog.
 */
fun AppHost.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

fun AppHost.enterButton() = activity.findViewById<SetButton>(R.id.buttonEnter).innerButton

/** The receiver step of [order] (insurance type [typeCode]), opened as the order screens open it. */
fun AppHost.openReceiver(order: Long, typeCode: Int) {
    // The order id goes in as a Long and the type code as an Int under these keys.
    navController.navigate(R.id.receiver_nav_graph, android.os.Bundle().apply { putLong("orderId", order); putInt("insuranceTypeCode", typeCode) })
    // The step counts as open once the backend has logged the shipment request for this order.
    runUntil(what = "reserved shipment asked") { backend.requests.contains("GET /api/delivery/shipments/$order") }
}

/** A saved address of the signed-in user in Tehran (a delivery province), in [district]. */
fun AppHost.seedAddress(district: String = "۳") {
    // Appended to the address list the backend keeps for the current refresh token, so only that
    // session sees it. The default district is written with a Persian digit.
    backend.addresses.of(backend.refreshToken) += JsonObject().apply {
        addProperty("id", 5); addProperty("customerID", 1); addProperty("customerName", "مریم احمدی")
        addProperty("mobilePhoneNumber", "09121112233"); addProperty("phoneNumber", "02144556677")
        addProperty("provinceID", 1); addProperty("province", "تهران"); addProperty("cityID", 101); addProperty("city", "تهران")
        addProperty("district", district); addProperty("address", "خیابان ولیعصر، پلاک ۱۰"); addProperty("zipCode", "1111111111")
        addProperty("lat", 35.7); addProperty("lng", 51.4)
    }
}

/** Picks the first delivery address in the address picker of the receiver step. */
fun AppHost.pickAddress() {
    activity.findViewById<View>(R.id.viewEmailPicker).performClick()
    runUntilDestination(R.id.addressListBottomSheet)
    val list = topSheet().requireView().findViewById<RecyclerView>(R.id.recyclerviewAddresses)
    // The sheet's list is not laid out on its own here. measure and layout run on every check so
    // that the adapter binds children, and childCount then counts rows.
    runUntil(what = "addresses") { list.measure(0, 0); list.layout(0, 0, 1000, 3000); list.childCount > 0 }
    // Selecting the first row returns to the receiver fragment, whose value row must then show the
    // street from seedAddress.
    list.getChildAt(0).findViewById<View>(R.id.selectButton).performClick()
    runUntilDestination(R.id.receiverFragment)
    runUntil(what = "address row") { text(R.id.textViewValue).contains("خیابان ولیعصر") }
}

/** Answers the printed-policy row with "no printed policy". */
fun AppHost.noPrintedPolicy() {
    activity.findViewById<View>(R.id.viewPrintPicker).performClick()
    runUntilDestination(R.id.printBottomSheet)
    // The "no" answer is clicked on the SetButton's inner button, and the sheet closes back to the
    // receiver fragment.
    topSheet().requireView().findViewById<SetButton>(R.id.noBtn).innerButton.performClick()
    runUntilDestination(R.id.receiverFragment)
}

/** Opens the delivery day and time sheet from the printed-policy row ("yes") and waits for the days. */
fun AppHost.openDeliveryDays(): RecyclerView {
    activity.findViewById<View>(R.id.viewPrintPicker).performClick()
    runUntilDestination(R.id.printBottomSheet)
    // Here yesBtn is clicked directly, which moves on to the delivery day and time sheet instead
    // of closing back.
    topSheet().requireView().findViewById<View>(R.id.yesBtn).performClick()
    runUntilDestination(R.id.deliveryDayAndTimeBottomSheet)
    val days = topSheet().requireView().findViewById<RecyclerView>(R.id.recyclerViewDeliveryDays)
    // The same measure-and-layout step as for addresses, so the day rows exist before the list is
    // returned.
    runUntil(what = "delivery days") { days.measure(0, 0); days.layout(0, 0, 1000, 300); days.childCount > 0 }
    return days
}

/** The period buttons of the chosen day's first department. */
fun AppHost.periods(): List<android.widget.RadioButton> {
    // Departments of the day that was clicked. The first department's RadioGroup children are cast
    // to RadioButton, so any other child type would throw.
    val list = topSheet().requireView().findViewById<RecyclerView>(R.id.recyclerViewDeliveryDepartments)
    runUntil(what = "periods") { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.childCount > 0 }
    val group = list.getChildAt(0).findViewById<android.widget.RadioGroup>(R.id.radioGroupPeriods)
    return (0 until group.childCount).map { group.getChildAt(it) as android.widget.RadioButton }
}

/**
 * From the pre-invoice: continue to the payment, wait for [code] to show as applied, check its quote with [check],
 * pay (the gateway is charged the quote's price and stays unpaid) and go back to the pre-invoice; the gateway's address.
 */
fun AppHost.payWithCodeAndGoBack(
    code: String,
    check: (com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns) -> Unit,
): android.net.Uri {
    // button_enter on the pre-invoice moves to the general payment fragment.
    activity.findViewById<SetButton>(R.id.button_enter).innerButton.performClick()
    runUntilDestination(R.id.generalPaymentFragment)
    // Waits until some visible text ends with the applied message for this code.
    runUntil(what = "code applied") { visibleViews().any { it.endsWith("کد تخفیف $code اعمال شد") } }
    // The quote is taken from the payment fragment's view model and must be non-null at this
    // point.
    val quote = (currentFragment as com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.GeneralPaymentFragment)
        .viewModel.getPaymentResponse()!!
    check(quote)
    activity.findViewById<View>(R.id.buttonPay).performClick()
    // Pay starts an activity whose data is the gateway URL. Its amount parameter must equal the
    // quote's price as a string.
    val gateway = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.data!!
    org.junit.Assert.assertEquals(quote.price.toString(), gateway.getQueryParameter("amount"))
    // Fetching the gateway URL returns JSON with status unpaid, because nothing completes the
    // payment.
    org.junit.Assert.assertTrue(java.net.URL(gateway.toString()).readText().contains("\"status\":\"unpaid\""))
    // Back from payment must land on the checkout fragment, and the gateway URL is returned for
    // further checks.
    activity.onBackPressedDispatcher.onBackPressed()
    runUntilDestination(R.id.generalOrderCheckOutFragment)
    return gateway
}

/** Chooses [period] of the first delivery day and goes on with "next". */
fun AppHost.choosePeriod(period: Int) {
    // Clicks the first delivery day, which fills the department list that periods reads.
    openDeliveryDays().getChildAt(0).performClick()
    val next = topSheet().requireView().findViewById<SetButton>(R.id.nextBtn).innerButton
    // next must stay disabled until a period has been chosen.
    runUntil(what = "next disabled before a period") { !next.isEnabled }
    // period indexes the radio buttons of the first department in their order in the group.
    periods()[period].performClick()
    runUntil(what = "next enabled") { next.isEnabled }
    next.performClick()
    runUntilDestination(R.id.receiverFragment)
}
