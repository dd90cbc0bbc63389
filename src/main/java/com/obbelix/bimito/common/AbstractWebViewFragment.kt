/*
 * Hosts a CustomWebView page and answers its file-chooser requests with images from the gallery or
 * the camera. It also copies a token from the page cookies into a TokenState when the screen
 * stops. loadWebView installs WebChromeHelper clients and passes them permissionListener, and a
 * page request then goes through showImagePicker, the permission check and the picker sheet.
 * Picker results come back through onActivityResult and are delivered to the shared
 * WebChromeHelper.filePathCallback. pickerPath is saved in the state bundle so that a recreated
 * fragment can rebuild the camera picker. Subclasses must supply getTokenState and may override
 * getUserToken, navigateBack and showNoConnection.
 */
package com.obbelix.bimito.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.obbelix.bimito.R
import com.obbelix.bimito.common.webView.CustomWebView
import com.obbelix.bimito.databinding.BottomSheetPickImageBinding
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.common.extensions.ensurePermissions
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.common.extensions.isNetworkAvailable
import com.obbelix.bimito.common.extensions.isValidList
import com.obbelix.bimito.common.extensions.isWebViewReady
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.util.WebChromeHelper
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.PermissionListener
import com.obbelix.bimito.common.ProfileListener
import com.obbelix.bimito.presentation.webView.TokenState
import java.io.File
import java.net.URLDecoder

abstract class AbstractWebViewFragment : BaseFragment() {
    /**
     * Null until initViews registers it, and showImagePicker dereferences it with !!, so no picker
     * can be opened before initViews has run.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Keeps the requested picker mode, so a later permission grant reopens the same mode.
     */
    private var showPickerSheet: Boolean = true
    protected var webView: CustomWebView? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Brings back the camera output path saved by onSaveInstanceState, which is needed to
        // rebuild the camera picker after the fragment is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_PICKER_PATH)) {
            pickerPath = savedInstanceState.getString(STATE_PICKER_PATH)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private var cameraPicker: CameraImagePicker? = null
    private var galleryPicker: ImagePicker? = null
    private var pickerPath: String? = null
    /**
     * Defaults to "moshtari" and becomes "bazaryab" in initViews when isBazaryab() is true.
     */
    protected var userType: String = "moshtari"


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        registerBackCallback()
        if (isBazaryab()) userType = "bazaryab"
        // The grant or denial arrives in onPermissionStateChanged.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionStateChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK answers the page's chooser with an empty array, so its
        // file input still gets a reply.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // image picked from the device gallery
                3111 -> {

                    // The picker is null here when the fragment was recreated after launching the
                    // gallery, so it is rebuilt before being handed the result.
                    if (galleryPicker == null) {
                        galleryPicker = ImagePicker(this)
                        galleryPicker?.setImagePickerCallback(galleryListener)
                    }
                    // The page receives gallery URIs straight from the intent, because
                    // galleryListener.onImagesChosen does nothing.
                    if (WebChromeHelper.filePathCallback != null) {
                        handleFilePickerResult(resultCode, data)
                    }
                    galleryPicker!!.submit(data)
                }
                // image taken with the camera
                4222 -> {

                    if (cameraPicker == null) {
                        cameraPicker = CameraImagePicker(this)
                        // Rebuilding the picker with the saved pickerPath points it at the file
                        // the camera wrote.
                        cameraPicker?.reinitialize(pickerPath)
                        cameraPicker?.setImagePickerCallback(cameraListener)
                    }
                    // Intent URIs, if any, go to the page first, and cameraPicker.submit then
                    // reports the image through cameraListener.
                    if (WebChromeHelper.filePathCallback != null) {
                        handleFilePickerResult(resultCode, data)
                    }
                    cameraPicker!!.submit(data)
                }
            }
        } else {
            WebChromeHelper.filePathCallback?.onReceiveValue(emptyArray())
        }
    }

    open fun registerBackCallback() {
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first steps through the page history and leaves the screen only when there
                // is no page or no history.
                if (isWebViewReady(::webView)) {
                    webView?.run {
                        if (canGoBack()) goBack() else navigateBack()
                    } ?: navigateBack()
                } else {
                    navigateBack()
                }
            }

        }
        // Passing this fragment as the lifecycle owner limits the callback to the fragment's
        // lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }


    private fun handleFilePickerResult(resultCode: Int, data: Intent?) {
        // Stays null when no data or no URIs came back, and in that case the callback is not
        // called.
        var results: Array<Uri>? = null
        WebChromeHelper.filePathCallback?.let { fileCallback ->
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val dataString = it.dataString
                    val clipData = it.clipData
                    // A multi-select answer fills results from clipData, with one URI per item.
                    if (clipData != null) {
                        results = Array(clipData.itemCount) { i ->
                            clipData.getItemAt(i).uri
                        }
                    }
                    // Because this step runs last, a dataString replaces any clipData results. For
                    // example, three clip items plus a dataString give a single URI.
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }

            results?.let { fileCallback.onReceiveValue(it) }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun loadWebView(
        source: String?,
        view: CustomWebView,
        tokenState: TokenState,
        userType: String?,
        userToken: String,
        profile: ProfileResponseEns?,
        sellerProfileResponseEns: SellerProfileResponseEns?,
        url: String,
        listener: PageListener,
        profileListener: ProfileListener? = null,
        supJson: String? = null,
        thirdPartyId: String? = null,
        planId: String? = null
    ) {
        // When offline, only showNoConnection(true) runs, and webView keeps its previous value.
        if (requireActivity().isNetworkAvailable()) {
            showNoConnection(false)
            webView = view
            view.loadUrl(url)
            view.webChromeClient = WebChromeHelper(permissionListener, listener)
            view.webViewClient = WebChromeHelper.TokenWebViewClient(
                requireActivity(),
                userType,
                source, profile, userToken, sellerProfileResponseEns,
                tokenState,
                listener,
                profileListener,
                supJson,
                thirdPartyId,
                planId
            )
            // The page's JavaScript reaches the view itself under the name "Android".
            view.bind(tokenState, listener, profileListener)
            view.addJavascriptInterface(view, "Android")
        } else {
            showNoConnection(true)
        }
    }

    /**
     * WebChromeHelper calls this listener; true asks for the choice sheet and false goes straight
     * to the camera.
     */
    private var permissionListener = object : PermissionListener {
        override fun onResult(showPickerSheet: Boolean) {
            showImagePicker(showPickerSheet)
        }
    }


    // region Image picker
    private fun showImagePicker(showPickerSheet: Boolean = true) {
        this.showPickerSheet = showPickerSheet
        // Storage and camera permissions are checked together, so either picker path requires all
        // three.
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // When this returns false the method ends here. A grant later reaches
        // onPermissionStateChanged, which re-enters with the stored showPickerSheet.
        if (ensurePermissions(permissions, permissionLauncher!!)) {
            if (showPickerSheet) {
                val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog).apply {
                    val binding = BottomSheetPickImageBinding.inflate(LayoutInflater.from(requireContext()))
                    setContentView(binding.root)
                    // Back and tap-outside cannot close the sheet, so it closes only through one
                    // of its two options.
                    setCancelable(false)
                    show()
                    binding.textViewPickImageByCamera.setOnClickListener {
                        dismiss()
                        // Recursing with false repeats the permission check and then launches the
                        // camera.
                        showImagePicker(false)
                    }
                    binding.textViewPickImageGallary.setOnClickListener {
                        dismiss()
                        galleryPicker = ImagePicker(this@AbstractWebViewFragment)
                        galleryPicker?.setImagePickerCallback(galleryListener)
                        galleryPicker?.pickImage()
                    }
                }
            } else {
                // A fresh camera picker is created on every launch, and the output path it returns
                // is stored so that it survives recreation.
                cameraPicker = CameraImagePicker(this)
                cameraPicker?.setImagePickerCallback(cameraListener)
                pickerPath = cameraPicker?.pickImage()
            }
        }
    }


    private val galleryListener: ImagePickerCallback = object : ImagePickerCallback {
        override fun onImagesChosen(list: List<ChosenImage>) {
            // gallery results reach the web page through onActivityResult
        }

        override fun onError(s: String) {
            showToast(s)
        }
    }
    private val cameraListener: ImagePickerCallback = object : ImagePickerCallback {
        override fun onImagesChosen(list: List<ChosenImage>) {
            if (list.isNotEmpty()) {
                WebChromeHelper.filePathCallback?.let { callback ->
                    val uris = if (isValidList(list)) Array(list.size) {
                        Uri.fromFile(
                            File(list[it].originalPath)
                        )
                    } else null
                    uris?.let { callback.onReceiveValue(it) }
                }
            }
        }

        override fun onError(s: String) {
            showToast(s)
        }


    }

    // endregion
    private fun onPermissionStateChanged(permissionGranted: Boolean) {
        if (permissionGranted) {
            showImagePicker(showPickerSheet)
        } else {
            // A denial answers the pending chooser with an empty array before the explanatory
            // dialog opens.
            WebChromeHelper.filePathCallback?.onReceiveValue(emptyArray())
            dialog(
                getString(R.string.dialog_permission_title),
                getString(
                    R.string.dialog_permission_body
                ), dialogListener = DialogListener(
                    ::dialogAccepted,
                    ::dialogDenied
                )
            )
        }
    }

    private fun dialogDenied() {
    }

    // opens the app settings so the user can grant the permissions there
    private fun dialogAccepted() {
        // On versions below Build.VERSION_CODES.R, accepting the dialog does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val browse = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            browse.data = Uri.fromParts("package", activity?.packageName, null)
            startActivity(browse)
        }
    }

    override fun onStop() {
        // Reads the token from the cookie whose entry contains "tokens". For example, "
        // tokens=%7B%22access_token%22%3A%22abc%22%7D" is split on "=" and its second part is
        // URL-decoded to {"access_token":"abc"}. Stripping the wrapper then leaves abc.
        if (isWebViewReady(::webView)) {
            val cookieManager = CookieManager.getInstance()
            val cookies = webView?.url?.let { cookieManager.getCookie(it) }
            val cookiesList = cookies?.split(";")
            val tokenString = cookiesList?.firstOrNull {
                it.contains("tokens")
            }
            // Only the text between the first and second "=" is kept.
            val tokenAdjusted = tokenString?.split("=")?.get(1)
            var tokenDecoded: String? = null

            tokenAdjusted?.let {
                val decoded = URLDecoder.decode(it, "UTF-8")
                tokenDecoded = decoded.replace("{\"access_token\":\"", "").replace("\"}", "")
            }
            val newToken = tokenDecoded
            // A new token is written when none is stored or when it differs from the stored one,
            // and an equal token causes no write.
            if (newToken != null) {
                val storedToken = getUserToken()
                if (storedToken != null && storedToken != newToken)
                    this.getTokenState().setToken(newToken)
                else if (storedToken == null)
                    this.getTokenState().setToken(newToken)
            }
        }
        // The cookie is read before the base class stops.
        super.onStop()
    }

    /**
     * Supplies the TokenState that receives the token read from the cookie in onStop.
     */
    abstract fun getTokenState(): TokenState

    /** Leaves the screen (back when the page has no history left). */
    open fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * With this default of null, any token found in the cookie is written in onStop.
     */
    open fun getUserToken(): String? {
        return null
    }

    /**
     * Called with true when loadWebView finds no network and with false otherwise; by default it
     * does nothing.
     */
    open fun showNoConnection(show: Boolean) {}

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the key that onViewCreated reads back.
        outState.putString(STATE_PICKER_PATH, pickerPath)
    }

    companion object {
        private const val STATE_PICKER_PATH = "picker_path"
    }
}
