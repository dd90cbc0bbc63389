/*
 * Robolectric tests that drive the real app through its address screens against the backend
 * AppHost starts, and check both the UI and what the backend stored. Each test signs in, walks
 * from launch through onboarding to home, then navigates straight to the screen under test.
 * Helpers click, type and pick from dialogs while advancing the main looper in small steps. saved
 * reads the backend's address list for the signed-in refresh token: seeding it before a test puts
 * rows in the list, and reading it after a submit shows what the app sent.
 */
package com.obbelix.bimito

import android.Manifest
import android.app.Application
import android.location.Location
import android.net.ConnectivityManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.addresses.addressMap.MapsFragment
import com.google.gson.JsonObject
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.presentation.addresses.AddressResponseModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The user's addresses, the delivery-address picker, the map and address form, the action sheets. */
@RunWith(RobolectricTestRunner::class)
class AddressesTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own host, backend and
     * activities, all released in tearDown.
     */
    private val host = AppHost()
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Re-evaluated on every access and keyed by the same refresh token signIn writes, so it always
     * reads the signed-in user's list.
     */
    private val saved get() = host.backend.addresses.of(host.backend.refreshToken)

    /**
     * Tears down every launched activity, stops the backend and clears the base-URL property, so
     * nothing carries over to the next test.
     */
    @After
    fun tearDown() = host.close()

    /** Signed in (token prefs, as HomeTest), from the app's start to home, then to [destination]. */
    private fun open(destination: Int, args: Bundle? = null) {
        // The tokens are written before launch, so the activity starts with them already stored.
        host.signIn()
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        host.activity.findViewById<View>(R.id.closeBtn).performClick()
        host.runUntilDestination(R.id.homeFragment)
        // Home fills the zone cache one province at a time; a read in between would see part of it.
        host.runUntil(what = "zones cached") { host.backend.requests.contains("GET /api/common/zones") }
        // Seeing the zones request only shows it was sent; the short real sleep and looper run
        // give the answer time to land before navigating.
        Thread.sleep(300)
        host.idleFor(100)
        // Navigates directly instead of by taps, so the test starts on the screen under test.
        host.navController.navigate(destination, args)
        host.runUntilDestination(destination)
    }

    /**
     * Adds one address to the signed-in user's backend list; only the ids, province, city and
     * postal code vary. rows() reads the postal code, so zip is how tests tell rows apart.
     */
    private fun seed(id: Long, provinceId: Int, province: String, cityId: Int, city: String, zip: String) {
        saved += JsonObject().apply {
            addProperty("id", id); addProperty("customerID", 1); addProperty("customerName", "مریم احمدی")
            addProperty("mobilePhoneNumber", "09121112233"); addProperty("phoneNumber", "02144556677")
            addProperty("provinceID", provinceId); addProperty("province", province)
            addProperty("cityID", cityId); addProperty("city", city); addProperty("district", "۳")
            addProperty("address", "خیابان ولیعصر، پلاک ۱۰"); addProperty("zipCode", zip)
            addProperty("lat", 35.7); addProperty("lng", 51.4)
        }
    }

    /**
     * Looks in the activity first and then in the latest dialog, so views inside sheets and
     * dialogs are found too; the !! fails the test if neither holds the view.
     */
    private fun <T : View> view(id: Int): T = host.activity.findViewById(id)
        ?: ShadowDialog.getLatestDialog()!!.findViewById(id)

    /**
     * A showing dialog's list is preferred, because the picker sheet holds its own list with the
     * same id as the activity's.
     */
    private fun rows(id: Int = R.id.recyclerviewAddresses): List<String> {
        val list = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(id)
            ?: host.activity.findViewById(id)) ?: return emptyList()
        // A forced measure and a fixed 1000 by 3000 layout make the RecyclerView create its rows
        // as children; only attached children are read, so rows past that height would be missed.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // Returns postal codes in display order; for example, one seeded address with zip
        // 1111111111 gives listOf("1111111111").
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.addressPostalCode).text.toString() }
    }

    /**
     * The looper runs before and after the click, so pending UI work settles first and the click's
     * effects run before the caller checks anything.
     */
    private fun click(id: Int) {
        host.idleFor(100)
        // A SetButton is clicked through its innerButton, the same view whose enabled state
        // submitEnabled reads.
        when (val v = view<View>(id)) {
            is SetButton -> v.innerButton.performClick()
            else -> v.performClick()
        }
        host.idleFor(100)
    }

    /**
     * Sets the text directly with no key events; text watchers on the field still fire.
     */
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** Opens the province or city list (once the zones have arrived) and picks row [index]. */
    private fun choose(field: Int, index: Int) {
        // Remembering the dialog shown before the click keeps a stale dialog from being taken for
        // the new list.
        val before = ShadowDialog.getLatestDialog()
        // Clicks again on every round until a new, showing AlertDialog appears, because the list
        // may not open on the first click.
        host.runUntil(what = "zone list") {
            click(field)
            ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog && it.isShowing }
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, 0)
        host.idleFor(100)
    }

    /**
     * Reads the enabled state instead of clicking, so a test can check validation without
     * submitting.
     */
    private fun submitEnabled() = view<SetButton>(R.id.submitButton).innerButton.isEnabled

    /**
     * Waits for rows and then opens the first row's actions sheet, looking up the list the same
     * way rows() does.
     */
    private fun moreActionsOfFirstRow() {
        host.runUntil(what = "rows") { rows().isNotEmpty() }
        val list = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.recyclerviewAddresses)
            ?: host.activity.findViewById(R.id.recyclerviewAddresses))
        list.getChildAt(0).findViewById<View>(R.id.moreButton).performClick()
        host.runUntilDestination(R.id.addressMoreActionsBottomSheet)
    }

    @Test
    fun addressPlacedOnTheMapIsSavedAndListed() {
        // Permission, an enabled provider and a GPS fix are set before the app starts, so the map
        // can take the device's place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.65; longitude = 51.67; time = System.currentTimeMillis()
        })
        open(R.id.addressListFragment)
        // Waits for the list request, so the new-address button acts on a loaded list.
        host.runUntil(what = "list loaded") { host.backend.requests.any { it.endsWith("/addresses") } }
        click(R.id.newAddressBtn)
        host.runUntilDestination(R.id.mapsFragment)
        // Gives the map screen half a second of looper time before the marker click.
        host.idleFor(500)
        click(R.id.mapMarker)
        val map = host.currentFragment as MapsFragment
        // The pin has to reach the fix's latitude, 32.65, before confirming, or the saved lat
        // would differ.
        host.runUntil(what = "pin at the device's place") { map.viewModel.latitude.value == 32.65 }
        click(R.id.ccButton)
        host.runUntilDestination(R.id.addressFormFragment)
        // Robolectric's Geocoder finds no address text, so the user types it.
        type(R.id.postalAddressInput, "اصفهان، خیابان چهارباغ")
        // Province row 1 and then city row 0 of that province, the city the last assert expects.
        choose(R.id.provinceInput, 1)
        choose(R.id.cityInput, 0)
        type(R.id.postalCodeInput, "8175912345"); type(R.id.customerNameInput, "علی رضایی")
        type(R.id.mobileInput, "09131234567"); type(R.id.homePhoneInput, "03132223344")
        // Submit is enabled only once every field passes, so waiting on it avoids clicking a
        // disabled button.
        host.runUntil(what = "form complete") { submitEnabled() }
        click(R.id.submitButton)
        host.runUntilDestination(R.id.addressListFragment)
        host.runUntil(what = "new address listed") { rows() == listOf("8175912345") }
        // The stored record must keep the map's latitude, 32.65, within 1e-9.
        assertEquals(32.65, saved.single().get("lat").asDouble, 1e-9)
        assertEquals("اصفهان", saved.single().get("city").asString)
    }

    /** Offline, "edit" only says that it needs the network, once; online, it edits the address. */
    @Test
    fun listEditsAnAddressOnlineAndSaysOnceThatOfflineItCannot() {
        // Address id 5, province 1, city 101, postal code 1111111111.
        seed(5, 1, "تهران", 101, "تهران", "1111111111")
        open(R.id.addressListFragment)
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Kept so the network can be restored for the second attempt.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // With no active network info, the app sees itself as offline.
        connectivity.setActiveNetworkInfo(null)
        moreActionsOfFirstRow()
        click(R.id.edit_address)
        host.runUntil(what = "offline message") { ShadowToast.getTextOfLatestToast() == "برای ویرایش آدرس به اینترنت متصل شوید" }
        // The offline attempt must leave the user on the list.
        assertEquals(R.id.addressListFragment, host.navController.currentDestination?.id)
        connectivity.setActiveNetworkInfo(network)
        moreActionsOfFirstRow()
        click(R.id.edit_address)
        host.runUntilDestination(R.id.addressFormFragment)
        // The form is filled from the seeded address.
        assertEquals("خیابان ولیعصر، پلاک ۱۰", view<EditText>(R.id.postalAddressInput).text.toString())
        type(R.id.postalCodeInput, "2222222222")
        host.runUntil(what = "form complete") { submitEnabled() }
        click(R.id.submitButton)
        host.runUntilDestination(R.id.addressListFragment)
        host.runUntil(what = "edited address listed") { rows() == listOf("2222222222") }
        // The address keeps id 5 and is still the only one, so the edit changed the record instead
        // of adding a new one.
        assertEquals(5L, saved.single().get("id").asLong)
        assertEquals(app.getString(R.string.success_edit_address), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun actionSheetsRemoveAnAddressAndAskToTurnOnLocation() {
        // Permission is granted but location is off, which is what leads to the GPS sheet below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        seed(5, 1, "تهران", 101, "تهران", "1111111111")
        open(R.id.addressListFragment)
        moreActionsOfFirstRow()
        click(R.id.removeAddress)
        host.runUntilDestination(R.id.addressConfirmRemoveBottomSheet)
        // removeAddress is clicked twice, first in the actions sheet and then in the confirm
        // sheet, whose button has the same id.
        click(R.id.removeAddress)
        // Both the backend list and the shown rows must be empty.
        host.runUntil(what = "removed") { saved.isEmpty() && rows().isEmpty() }
        assertEquals(R.id.addressListFragment, host.navController.currentDestination?.id)

        click(R.id.newAddressBtn)
        host.runUntilDestination(R.id.mapsFragment)
        host.idleFor(500)
        click(R.id.mapMarker)
        // With location off, the marker click opens this sheet instead of locating the device.
        host.runUntilDestination(R.id.gpsBottomSheet)
        click(R.id.turnOnGpsBtn)
        // The button must start the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host.activity).nextStartedActivity?.action)
    }

    @Test
    fun pickerListsDeliveryAddressesAndReturnsTheChosenOne() {
        seed(5, 1, "تهران", 101, "تهران", "1111111111")
        seed(6, 3, "خراسان رضوی", 301, "مشهد", "3333333333")
        // addressId 7 is the order whose delivery addresses are requested, as the request check
        // below confirms.
        open(R.id.addressListBottomSheet, Bundle().apply { putLong("addressId", 7L) })
        // Of the two seeded addresses only 1111111111 is listed, so the list comes from order 7's
        // delivery addresses, not from all saved ones.
        host.runUntil(what = "delivery addresses") { rows() == listOf("1111111111") }
        assertTrue(host.backend.requests.contains("GET /api/common/orders/7/delivery-addresses"))
        val list = ShadowDialog.getLatestDialog()!!.findViewById<RecyclerView>(R.id.recyclerviewAddresses)
        list.getChildAt(0).findViewById<View>(R.id.selectButton).performClick()
        // Selecting closes the sheet and returns to home beneath it.
        host.runUntilDestination(R.id.homeFragment)
        // The choice comes back through the savedStateHandle of the entry now on top, under the
        // key selectedAddress.
        val chosen = host.navController.currentBackStackEntry!!.savedStateHandle.get<AddressResponseModel>("selectedAddress")
        assertEquals(5L, chosen?.id)
    }

    /** The receiver step's address row lists the addresses its order is delivered to. */
    @Test
    fun receiverStepPicksFromTheDeliveryAddressesOfItsOrder() {
        // These changes apply only to this test's backend, because every test builds its own host.
        host.backend.addresses.deliveryProvinces.retainAll(listOf(2)) // Tehran is out of reach in general,
        host.backend.pickers.deliveryByOrder[61L] = listOf(1) // but order 61 is delivered there
        host.signIn()
        host.seedAddress()
        host.reachHome()
        host.openReceiver(61, 11)
        host.pickAddress()
    }

    @Test
    fun formNeedsValidPostalCodeAndPhonesAndADistrictOnlyInTehran() {
        open(R.id.addressFormFragment)
        type(R.id.postalAddressInput, "خیابان انقلاب")
        choose(R.id.provinceInput, 0) // تهران
        choose(R.id.cityInput, 0)
        type(R.id.customerNameInput, "علی رضایی"); type(R.id.homePhoneInput, "02188776655")
        // A 7-digit mobile number and a 3-digit postal code are both too short, so submit stays
        // disabled.
        type(R.id.mobileInput, "0912123"); type(R.id.postalCodeInput, "123")
        host.idleFor(200)
        assertFalse("short mobile and postal code", submitEnabled())
        // At full length, 11 and 10 digits, the form is still incomplete, because province row 0
        // needs a district.
        type(R.id.mobileInput, "09121234567"); type(R.id.postalCodeInput, "1234567890")
        host.idleFor(200)
        assertFalse("Tehran needs a district", submitEnabled())
        type(R.id.districtInput, "۶")
        host.runUntil(what = "complete with district") { submitEnabled() }
        // The district is cleared before the province changes, so the last check shows that the
        // new province needs none.
        type(R.id.districtInput, "")
        choose(R.id.provinceInput, 1) // اصفهان: no district needed, but its city must be chosen again
        host.idleFor(200)
        // Changing the province clears the chosen city, so submit stays off until a city is picked
        // again.
        assertFalse("city reset with the province", submitEnabled())
        choose(R.id.cityInput, 1)
        host.runUntil(what = "complete without district") { submitEnabled() }
    }
}
