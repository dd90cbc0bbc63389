/*
 * Declares the host activity's contract: on creation it observes the state view model and passes
 * each state to handleState, while subclasses provide up-navigation and the chrome that
 * BaseFragment drives on each resume, such as toolbar, bottom navigation and the progress footer.
 */
package com.obbelix.bimito.presentation.base

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import com.obbelix.bimito.common.customView.ButtonType

/**
 * Base of the single host activity: renders the state of [getStateViewModel] with [handleState]
 * and offers the screen chrome (toolbar, bottom navigation, step progress, discount badge) that
 * the screens drive through [BaseFragment].
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getStateViewModel(): BaseViewModel<*>

    abstract fun handleState(state: UiState?)

    /** Goes one step up in the navigation; true when it did. */
    abstract fun handleNavigateUp(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the activity as owner, so states arrive only while it is started and
        // observing ends at destroy; a null state is passed on as is.
        getStateViewModel().state.observe(this) { handleState(it) }
    }

    /**
     * The subclass's up-navigation is tried first; the framework's runs only when it returns
     * false.
     */
    override fun onSupportNavigateUp(): Boolean = handleNavigateUp() || super.onSupportNavigateUp()

    override fun onNavigateUp(): Boolean = handleNavigateUp() || super.onNavigateUp()

    abstract fun showBottomNavigation()
    abstract fun hideBottomNavigation()
    abstract fun showPrimaryToolbar()
    abstract fun hidePrimaryToolbar()
    abstract fun hideToolbarLeftIcon()
    abstract fun setToolbarTitle(title: String)
    abstract fun setToolbarTitleColor(color: Int)
    abstract fun setToolbarIconColor(color: Int)
    abstract fun setToolbarBackgroundColor(color: Int)
    abstract fun setupDiscountView(enable: Boolean, iconRes: Int, color: Int, click: (() -> Unit)?)
    abstract fun setDiscountChecked(enable: Boolean)
    abstract fun setDiscountVisible(visibility: Boolean)
    /**
     * Shows the wizard footer: step progress of max and a continue button with its text, filled
     * look, type and click action.
     */
    abstract fun showProgressState(
        max: Int,
        progress: Int,
        enableButton: String?,
        isFilled: Boolean,
        buttonType: ButtonType?,
        onClick: (() -> Unit)?,
    )
    /** Moves the step progress to [progress] (Activity.setProgress is final, hence the name). */
    abstract fun setStepProgress(progress: Int)
    abstract fun setButtonState(isButtonEnable: Boolean, buttonType: ButtonType?)
    abstract fun hideButtonProgress()
    abstract fun hideProgressState()

    /** Leaves the session and opens the log-in flow. */
    abstract fun navigateToMainDestination()
}
