package com.obbelix.bimito.common.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.enterLoadingMode
import com.obbelix.bimito.common.extensions.exitLoadingMode

/**
 * Compound view that inflates R.layout.loading_button into itself and swaps the button's text and
 * icon for three pulsing dots while loading.
 */
class LoadingButton(ctx: Context, attrs: AttributeSet?) :
    ConstraintLayout(ctx, attrs, 0) {

    var button: MaterialButton
    private var loadingGroup: Group
    var dot1: ImageView
    var dot2: ImageView
    var dot3: ImageView
    private var scaleOutAnimation: Animation
    private var scaleInAnimation: Animation
    private var textBeforeLoading: String = ""

    companion object {
        const val DEFAULT_STATE = 0
    }

    init {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root attaches the inflated layout directly, so the lookups below search
        // this view's own tree.
        val view = inflater.inflate(R.layout.loading_button, this)

        button = view.findViewById(R.id.cc_button)
        loadingGroup = view.findViewById(R.id.loadingGroup)
        dot1 = view.findViewById(R.id.dot1)
        dot2 = view.findViewById(R.id.dot2)
        dot3 = view.findViewById(R.id.dot3)

        // Both animations repeat forever, so they run until stopAnimations cancels them.
        scaleOutAnimation = AnimationUtils.loadAnimation(ctx, R.anim.scale_out).apply {
            repeatCount = Animation.INFINITE
        }
        scaleInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.scale_in).apply {
            repeatCount = Animation.INFINITE
        }
        button.iconGravity = MaterialButton.ICON_GRAVITY_START
        // A negative icon padding pulls the text back over the start icon spacing.
        button.iconPadding = -64
    }

    // Public method to switch the button between its enabled and disabled style
    fun updateButtonStyle(enable: Boolean, inside: Int) {
        // Always leaves loading mode first and restores the text shown before loading (or the
        // current text), so the group is hidden when the check below runs.
        setLoadingState(
            false,
            buttonText = if (loadingGroup.visibility == View.VISIBLE) textBeforeLoading else button.text.toString()
        )
        if (loadingGroup.visibility == View.GONE) {
            if (enable) {
                button.apply {
                    isEnabled = true
                    backgroundTintList =
                        ContextCompat.getColorStateList(this@LoadingButton.context, inside)
                    setTextColor(ContextCompat.getColor(this@LoadingButton.context, R.color.white))
                    // Enabled and disabled states each set their own icon, because loading mode
                    // clears it.
                    icon = ContextCompat.getDrawable(
                        this@LoadingButton.context,
                        R.drawable.ic_baseline_navigate_before_white
                    )
                }
            } else {
                button.apply {
                    isEnabled = false
                    backgroundTintList =
                        ContextCompat.getColorStateList(this@LoadingButton.context, R.color.color_f2f2f2)
                    setTextColor(ContextCompat.getColor(this@LoadingButton.context, R.color.color_848484))
                    // The inside color resource is ignored when disabled, which always uses the
                    // fixed grey styling.
                    icon = ContextCompat.getDrawable(this@LoadingButton.context, R.drawable.ic_baseline_navigate_before)
                }
            }
        }
    }

    // Public method to set button text dynamically
    /** The button inside this view (for its enabled state and clicks). */
    fun getInnerButton(): MaterialButton = button

    fun setButtonText(name: String) {
        button.text = name
    }

    // Public method to stop animations
    fun stopAnimations() {
        scaleOutAnimation.cancel()
        scaleInAnimation.cancel()
        dot1.clearAnimation()
        dot2.clearAnimation()
        dot3.clearAnimation()
    }

    // Public method to set loading state
    fun setLoadingState(isLoading: Boolean, buttonText: String) {
        if (isLoading) {
            if (loadingGroup.visibility != VISIBLE) textBeforeLoading = button.text.toString()
            button.enterLoadingMode()
            button.icon = null
            // Text and icon are cleared so only the dots show, and the caller must pass the text
            // back when leaving loading mode.
            setButtonText("") // Clear the text while loading
            loadingGroup.visibility = VISIBLE // Show loading group
            // Start animations
            dot1.startAnimation(scaleOutAnimation)
            // The outer dots share one animation and the middle dot runs the opposite one, giving
            // an alternating pulse.
            dot3.startAnimation(scaleOutAnimation)
            dot2.startAnimation(scaleInAnimation)
        } else {
            button.exitLoadingMode()
            setButtonText(buttonText) // Change the text back to the given text
            loadingGroup.visibility = GONE // Hide loading group
            // Stop animations
            stopAnimations()
        }
    }
}
