/*
 * Lets the user choose a place on a Google map, either from a navigation argument, by typing a
 * name, or by typing "lat,lng". onViewCreated asks for the map asynchronously, and onMapReady then
 * sets the starting point through the view model. Each location the view model publishes comes
 * back through renderState, which stores the coordinates, requests the address for them and moves
 * the camera. Name searches run the blocking Geocoder on a worker thread and post their result
 * back on the UI thread.
 */
package com.obbelix.bimito.presentation.addresses.addressMap

import android.Manifest
import android.annotation.SuppressLint
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.obbelix.bimito.domain.usecase.location.model.LocationEns

import java.util.Locale

import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentMapsBinding
import com.obbelix.bimito.presentation.base.BaseFragment
import android.content.Context
import android.view.inputmethod.InputMethodManager
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.presentation.base.UiState

/**
 * Hilt generates Hilt_MapsFragment as a subclass of BaseFragment, so this class gets injection and
 * BaseFragment's rendering hooks.
 */
@AndroidEntryPoint(BaseFragment::class)
class MapsFragment : Hilt_MapsFragment(), OnMapReadyCallback,
    SearchView.OnQueryTextListener {
    private val navArgs by navArgs<MapsFragmentArgs>()
    override val viewModel by viewModels<MapViewModel>()

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Used as the start point when no address with coordinates is passed in; coordinate searches
     * and rendered locations overwrite it.
     */
    var currentLatLng = LatLng(
        35.6961,
        51.4231
    ) //default point which google map should move to it


    val topPadding: Int
            get() =  8

    val bottomPadding: Int
        get() = 8

    @SuppressLint("MissingPermission")
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> }

    /**
     * Stays null until onMapReady, so renderState skips the camera and location work before then.
     */
    private var googleMap: GoogleMap? = null

    private val viewBinding get() = vBinding as FragmentMapsBinding

    private fun hideKeyboard() {
        // Returns quietly when the fragment has no view, for example after it is destroyed.
        val view = view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returning false lets SearchView also do its default submit handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            // A query made only of Latin letters, or one matching the second pattern, is treated
            // as a place name; anything else is tried as coordinates.
            if (query.matches("[a-zA-Z]+".toRegex()) || query.matches(
                    "^[\u0600-\u06FF\uFB8A\u067E\u0686\u06AF\u200C\u200F ]+\$".toRegex()
                )
            ) {
                val context = requireContext()
                // A MapState with an empty savedText is posted first, so once it is rendered the
                // search box is set to empty text.
                viewModel.state.value = MapState(savedText = "")
                Thread {
                try {
                    // getFromLocationName blocks, which is why the lookup runs on its own Thread,
                    // and it asks for at most one result.
                    val geocoder = Geocoder(context, Locale("fa"))
                    var addressList: List<Address> = geocoder.getFromLocationName(query, 1)

                    // keep asking the geocoder until it returns a result
                    if (addressList.isEmpty())
                        // If the first request finds nothing, one more request is made; if that is
                        // also empty, no location is posted.
                        addressList = geocoder.getFromLocationName(query, 1)
                    if (addressList.isNotEmpty()) {
                        val address = addressList[0]
                        val latLngClass = LocationEns(
                            latitude = address.latitude,
                            longtitude = address.longitude
                        )
                        // State is only touched on the UI thread, and nothing is posted if the
                        // fragment has lost its activity by then.
                        activity?.runOnUiThread {
                            viewModel.state.value = MapState(location = latLngClass)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure puts the error text into savedText, and renderState then shows
                    // it in the search box.
                    activity?.runOnUiThread {
                        viewModel.state.value =
                            MapState(savedText = "Something went wrong!")
                    }
                }
                }.start()
            } else {
                if (query.contains(",")) {
                    // "35.7,51.4" gives lat "35.7" and lng "51.4". Parts after a second comma are
                    // ignored, and "35.7," leaves lng empty, so its parse fails.
                    val lat = query.split(",")[0]
                    val lng = query.split(",")[1]


                    // A part that isn't a number, such as "a" in "a,1", ends the handling quietly
                    // and updates nothing.
                    val latIsDouble = try {
                        lat.toDouble(); true
                    } catch (exception: NumberFormatException) {
                        false
                    }

                    if (latIsDouble) {
                        val lngIsDouble = try {
                            lng.toDouble(); true
                        } catch (exception: NumberFormatException) {
                            false
                        }

                        if (lngIsDouble) {
                            currentLatLng = LatLng(lat.toDouble(), lng.toDouble())
                            viewModel.updateLocation(currentLatLng)
                        }
                    }
                }

            }
        }
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Both location permissions are requested every time the map becomes ready.
        permissionLauncher.launch(locationPermissions)

        googleMap?.uiSettings?.isZoomControlsEnabled = false
        googleMap?.uiSettings?.isCompassEnabled = false
        googleMap?.uiSettings?.isMyLocationButtonEnabled = true
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        googleMap?.uiSettings?.isZoomGesturesEnabled = true


        googleMap?.setOnCameraMoveListener {
        }

        // A tap on the map dismisses the search keyboard.
        googleMap?.setOnMapClickListener {
            hideKeyboard()
        }

        // The pin starts at the edited address's place, else at the default point.
        val start = navArgs.addressInfoModel?.takeIf { it.lat != null && it.lng != null }
        viewModel.updateLocation(start?.let { LatLng(it.lat!!, it.lng!!) } ?: currentLatLng)
    }

    override fun renderState(state: UiState) {
        // Any UiState that isn't a MapState makes this cast throw.
        val thisState = state as MapState
        thisState.location?.let { location ->
            googleMap?.let { map ->
                viewModel.setLatitude(location.latitude)
                viewModel.setLongitude(location.longtitude)
                viewModel.fetchAddress(
                    requireContext(),
                    location.latitude.toString(),
                    location.longtitude.toString()
                )
                currentLatLng = LatLng(
                    location.latitude,
                    location.longtitude
                )

                // Removes everything drawn on the map before the camera moves.
                map.clear()

                // The camera bounds span only the latest location.
                val bounds: LatLngBounds = LatLngBounds.Builder().include(currentLatLng).build()
                // Leaves 50 pixels of padding around the one-point bounds.
                val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50)
                map.moveCamera(cu)

            }
        }
        // Each non-null field is rendered on its own, so one state can update the location, the
        // address text and a message together.
        thisState.address?.let { viewBinding.addressText.text = it }
        thisState.exceptionInfo?.let { com.obbelix.bimito.common.util.ContextUtils.showMessage(this, it) }
        if (thisState.savedText != null) {
            // Passing false sets the text without submitting it, so onQueryTextSubmit doesn't run
            // again.
            viewBinding.searchViewZone.setQuery(thisState.savedText, false)
        }
    }

    override fun createBinding() = FragmentMapsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the map child fragment isn't found, onMapReady is never called and googleMap stays
        // null.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        mapFragment?.getMapAsync(this)

        val address = navArgs.addressInfoModel

        address?.let {
            // An address passed through navigation goes to the view model before the map is ready.
            viewModel.addressModel.value = it
        }


        viewBinding.searchViewZone.setOnQueryTextListener(this)

        viewBinding.ccButton.innerButton.setOnClickListener {
            viewModel.confirmAddress()
        }

        viewBinding.mapMarker.setOnClickListener {
            // The comparison uses the drawables' constant states, so trackUser runs only while the
            // marker shows the locate-user icon.
            if (viewBinding.mapMarker.drawable.constantState == ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_locate_user_icon
                )?.constantState
            )  viewModel.trackUser(requireActivity())
        }
    }
}
