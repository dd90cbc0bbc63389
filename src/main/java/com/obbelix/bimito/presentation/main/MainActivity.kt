/*
 * Hosts the app's single navigation graph and owns the chrome around it: bottom navigation, a
 * primary toolbar and a step-progress panel with its action button. On creation it binds the nav
 * host and bottom bar, wires the toolbar avatar and support tab, fetches the messaging token when
 * online and starts watching for a refused session. Fragments drive the chrome through the
 * overrides below, which show, hide, recolour or fill these views. Several views are bound lazily
 * by the first call that needs them, so calls must come in order: showProgressState before
 * setStepProgress or setButtonState, setupDiscountView before setDiscountChecked, and a toolbar
 * colour or title setter before rootViewToolbar or imageViewToolbarLeftSide is read.
 */
package com.obbelix.bimito.presentation.main

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.obbelix.bimito.presentation.base.BaseActivity
import com.obbelix.bimito.presentation.main.ProgressUiState
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.ButtonType
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.MainDirections
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isMarketer
import com.obbelix.bimito.common.extensions.isNetworkAvailable
import com.obbelix.bimito.common.extensions.visible
import com.obbelix.bimito.presentation.main.FirebaseTokenListener
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.BaseViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point whose superclass chain ends in BaseActivity, so the overrides below implement
 * BaseActivity's chrome hooks.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Set in onCreate from the nav host and used by every navigation call here.
     */
    private lateinit var navController: NavController
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var btnShadow: View
    lateinit var rootViewToolbar: ConstraintLayout
    private lateinit var primaryToolbar: ConstraintLayout
    /**
     * Progress views are bound only in showProgressState; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var maxProgressStateTextView: AppCompatTextView
    private lateinit var stepInProgressTextView: AppCompatTextView
    /**
     * Activity-scoped view model, created lazily on first access and kept across configuration
     * changes.
     */
    private val viewModel: MainViewModel by viewModels()
    private lateinit var progressStateContainer: ConstraintLayout
    lateinit var imageViewToolbarLeftSide: AppCompatImageView
    private lateinit var progressViewButton: SetButton
    /**
     * Bound only by setupDiscountView.
     */
    private lateinit var discountView: CheckedTextView

    /** Set by home when the server reports a newer app version than the installed one. */
    var isUpdateAvailable: Boolean = false

    /**
     * Lint check suppressed because the orientation is fixed to portrait in code.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        try {
            val config = ih.f_2("example_user", "YOUR_APP_TOKEN")
            ih.p_2.d(application, config)
        } catch (e: Exception) {
            e.stackTrace
        }
        // The cast throws if the layout's navHostFragment is not a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        btnShadow = findViewById(R.id.btnShadow)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        // Selecting a tab navigates to the destination whose id equals the menu item id, so menu
        // ids must match destination ids in the graph.
        bottomNavigation.setupWithNavController(navController)

        // Creates the badge for the insurances tab up front and pins it to the icon's top-end
        // corner.
        bottomNavigation.getOrCreateBadge(R.id.myInsuresFragment).badgeGravity =
            BadgeDrawable.TOP_END

        primaryToolbar = findViewById(R.id.primaryToolbar)
        // The avatar (shown on the main screen) opens the account sheet, with the update dot
        // when home found a newer version.
        primaryToolbar.findViewById<View>(R.id.toolbarAvatar).setOnClickListener {
            navController.navigate(R.id.profileBottomSheet, bundleOf("isUpdateAvailable" to isUpdateAvailable))
        }
        progressStateContainer = findViewById(R.id.progress_state_view)
        AnimationUtils.loadAnimation(this, R.anim.shimmer)
        progressStateContainer = findViewById(R.id.progress_state_view)
        // Each tab's item view is found by its menu item id; returning true consumes the long
        // press so no other long-press handling runs.
        for (i in 0 until bottomNavigation.menu.size()) {
            findViewById<View>(bottomNavigation.menu.getItem(i).itemId).setOnLongClickListener {
                true
            }
        }
        // Returning true from this listener consumes the selection before the bottom bar's own
        // handling. The count is of the activity's own fragment manager, not the nav host's child
        // manager; with no entries the support screen is opened, otherwise the top entry is popped
        // and its result returned.
        bottomNavigation.menu.findItem(R.id.supportFragment).setOnMenuItemClickListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                navController.navigate(R.id.supportFragment, null, null)
                true
            } else {
                supportFragmentManager.popBackStackImmediate()
            }
        }
        // The token is requested here and again in onResume, in both places only while a network
        // is available.
        if (isNetworkAvailable()) {
            fetchFirebaseToken()
        }
        viewModel.checkToken()
        // A refused session (token refresh given up) signs out and opens the log-in flow.
        viewModel.sessionRefused.observe(this) { if (viewModel.hasSession()) navigateToMainDestination() }
    }

    /**
     * Asynchronous: the result arrives later in FirebaseTokenListener, which is given this
     * activity.
     */
    private fun fetchFirebaseToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener(
            FirebaseTokenListener(this)
        )
    }

    override fun onResume() {
        super.onResume()
        if (isNetworkAvailable()) {
            fetchFirebaseToken()
        }
    }

    /**
     * Returns false when the controller has no destination to go up to.
     */
    override fun handleNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    override fun getStateViewModel(): BaseViewModel<*> = viewModel

    override fun hideBottomNavigation() {
        bottomNavigation.isVisible = false
        btnShadow.isVisible = false
    }

    override fun hideToolbarLeftIcon() {
        if (::primaryToolbar.isInitialized) {
            imageViewToolbarLeftSide.gone()
        }
    }

    override fun hidePrimaryToolbar() {
        primaryToolbar.isVisible = false
    }

    override fun hideProgressState() {
        progressStateContainer.gone()
    }

    /**
     * Looks the chip up again on every call and resets it to unchecked. color is a
     * colour-state-list resource id applied to both drawables and text, so checked and unchecked
     * states can differ; a null click leaves taps doing nothing.
     */
    override fun setupDiscountView(enable: Boolean, iconRes: Int, color: Int, click: (() -> Unit)?) {
        discountView = primaryToolbar.findViewById<CheckedTextView>(R.id.discountCode).apply {
            if (enable) {
                visible()
            } else {
                gone()
            }
            isChecked = false
            compoundDrawables.forEach { it?.setTintList(ContextCompat.getColorStateList(this@MainActivity, color)) }
            setTextColor(ContextCompat.getColorStateList(this@MainActivity, color))
            setBackgroundResource(iconRes)
            setOnClickListener { click?.invoke() }
        }
    }

    /**
     * Requires setupDiscountView to have run first.
     */
    override fun setDiscountChecked(enable: Boolean) {
        discountView.isChecked = enable
    }

    /**
     * The bar clamps to its max but the text shows the raw value: with max 5 and progress 7 the
     * bar is full and the label reads 7.
     */
    override fun setStepProgress(progress: Int) {
        progressBar.progress = progress
        stepInProgressTextView.text = progress.toString()
    }

    override fun handleState(state: UiState?) {
        state as ProgressUiState?
    }

    /**
     * color is a resource id resolved through ContextCompat; a raw ARGB value fails resource
     * lookup.
     */
    override fun setToolbarIconColor(color: Int) {
        primaryToolbar.findViewById<ImageView>(R.id.back)
            .setColorFilter(ContextCompat.getColor(this@MainActivity, color))
    }

    /**
     * Zero elevation drops the toolbar shadow. rootViewToolbar is assigned here, so it can only be
     * read after this or setToolbarTitle has run.
     */
    override fun setToolbarBackgroundColor(color: Int) {
        primaryToolbar.elevation = 0F
        rootViewToolbar = primaryToolbar.findViewById(R.id.root_view_toolbar)
        rootViewToolbar.setBackgroundColor(
            ContextCompat.getColor(
                this@MainActivity,
                color
            )
        )
    }

    /**
     * Every call resets title, background and icon colours to the defaults, so a screen wanting
     * other colours must set them after the title.
     */
    override fun setToolbarTitle(title: String) {
        setToolbarTitleColor(R.color.color_333333)
        setToolbarBackgroundColor(R.color.white)
        setToolbarIconColor(R.color.color_333333)
        imageViewToolbarLeftSide = primaryToolbar.findViewById(R.id.image_view_toolbar_left_side)
        val ring: ImageView = primaryToolbar.findViewById(R.id.ring)
        // The main screen is recognised by comparing the title with the localised main string,
        // e.g. any screen passing getString(R.string.main) gets the logo and avatar instead of a
        // title and back arrow.
        if (title == getString(R.string.main)) {
            primaryToolbar.findViewById<View>(R.id.secondaryGroup).gone()
            primaryToolbar.findViewById<TextView>(R.id.toolbarTitle).text = ""
            // Which logo shows depends on whether the user is a marketer.
            if (isMarketer()) {
                primaryToolbar.findViewById<View>(R.id.logo_marketer).visible()
                primaryToolbar.findViewById<View>(R.id.logo_customer).gone()
            } else {
                primaryToolbar.findViewById<View>(R.id.logo_marketer).gone()
                primaryToolbar.findViewById<View>(R.id.logo_customer).visible()
            }
            primaryToolbar.findViewById<View>(R.id.toolbarAvatar).visible()
        } else {
            primaryToolbar.findViewById<View>(R.id.toolbarAvatar).gone()
            primaryToolbar.findViewById<View>(R.id.logo_marketer).gone()
            primaryToolbar.findViewById<View>(R.id.logo_customer).gone()
            primaryToolbar.findViewById<View>(R.id.secondaryGroup).visible()
            primaryToolbar.findViewById<TextView>(R.id.toolbarTitle).text = title
            // Replaces any earlier back listener each time a non-main title is set.
            primaryToolbar.findViewById<View>(R.id.back).setOnClickListener { onNavigateUp() }
        }
    }

    override fun setToolbarTitleColor(color: Int) {
        primaryToolbar.findViewById<TextView>(R.id.toolbarTitle)
            .setTextColor(ContextCompat.getColor(this@MainActivity, color))
    }

    override fun showBottomNavigation() {
        bottomNavigation.isVisible = true
        btnShadow.isVisible = true
    }

    /**
     * Unlike setupDiscountView, this only toggles visibility and leaves tint, check state and
     * click handling as they were.
     */
    override fun setDiscountVisible(visibility: Boolean) {
        if (visibility) {
            primaryToolbar.findViewById<CheckedTextView>(R.id.discountCode)?.visible()
        } else {
            primaryToolbar.findViewById<CheckedTextView>(R.id.discountCode)?.gone()
        }
    }

    override fun navigateToMainDestination() {
        // The token is cleared on every call, even when the navigation below is skipped.
        viewModel.clearToken()

        // Navigate only when neither the mobile entry sheet, the welcome sheet nor the number screen
        // (several refused calls come in a row) is already shown
        if (navController.currentBackStackEntry?.destination?.id !in setOf(R.id.middleEnterMobileBottomSheet, R.id.welcomeBottomSheet, R.id.enterMobileFragment)) {
            val navOptions = MainDirections.actionGlobalAuth()
            // Resolves the controller of the same nav host held in navController and runs the
            // global action into the auth flow.
            val halKaNavHostFragment = findNavController(R.id.navHostFragment)
            halKaNavHostFragment.navigate(navOptions)
        }
    }

    override fun showPrimaryToolbar() {
        primaryToolbar.isVisible = true
    }

    override fun showProgressState(
        max: Int,
        progress: Int,
        enableButton: String?,
        isFilled: Boolean,
        buttonType: ButtonType?,
        onClick: (() -> Unit)?
    ) {
        // Views are looked up again on each call, so every call rebinds the panel to the current
        // layout.
        progressStateContainer.visible()

        progressBar = progressStateContainer.findViewById(R.id.progress_bar)
        progressViewButton = progressStateContainer.findViewById(R.id.button_enter)
        maxProgressStateTextView = progressStateContainer.findViewById(R.id.text_view_max_step)
        stepInProgressTextView = progressStateContainer.findViewById(R.id.text_view_step)

        // max is set before progress so the new progress is not clamped to an old maximum: with
        // old max 3, new max 5 and progress 4, setting progress first would leave it at 3.
        progressBar.max = max
        maxProgressStateTextView.text = max.toString()
        ContextCompat.getColorStateList(this, R.color.color_c9c9c9)

        // A null label becomes an empty string, and a null onClick makes the button do nothing.
        progressViewButton.setButtonText(enableButton.orEmpty())
        progressViewButton.getInnerButton().setOnClickListener { onClick?.invoke() }
        progressViewButton.setButtonType(isFilled, buttonType)

        setStepProgress(progress)
    }

    /**
     * Requires showProgressState to have bound the button first.
     */
    override fun setButtonState(isButtonEnable: Boolean, buttonType: ButtonType?) {
        progressViewButton.setButtonType(isButtonEnable, buttonType)
    }

    override fun hideButtonProgress() {
        // The guard allows this call before showProgressState without throwing.
        if (::progressViewButton.isInitialized) {
            progressViewButton.stopAnimations()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
