/*
 * Wraps an inflated MaterialButton in a layout that reads styled attributes for enabled state,
 * height, icon, text and tint. It can swap the button's content for three animated dots while
 * loading. The constructor applies the attributes, records the starting text in savedText and
 * loads two repeating scale animations. setLoading(true) stores the text, clears icon and text and
 * starts the dots; setLoading(false) restores the icon chosen by iconType and the saved text.
 * setButtonText keeps savedText in step, and setButtonType applies a tint, leaves loading, then
 * sets the enabled flag.
 */
package com.obbelix.bimito.common.customView

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.WhyBimitoBinding
import com.obbelix.bimito.common.customView.ButtonStyleable

class SetButton(
    private val ctx: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(ctx, attrs, 0) {

    companion object {
        /**
         * Used as both the default style attribute and the default style resource, and as the
         * fallback colour index, so a missing colour attribute picks the normal tint.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Inflating with this as the parent attaches the bound views directly to this layout.
     */
    private val viewBinding: WhyBimitoBinding =
        WhyBimitoBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Text shown before loading cleared it; setLoading(false) restores it, or an empty string if
     * it is null.
     */
    private var savedText: CharSequence? = null
    /**
     * Both animations are assigned once in init with infinite repeats and are shared by the three
     * dots.
     */
    private var scaleOutAnimation: Animation
    private var scaleInAnimation: Animation
    /**
     * Decides whether setLoading(false) puts the navigate drawable back; it becomes None when the
     * icon attribute asks for no icon.
     */
    private var iconType: IconType = IconType.Normal

    init {
        with(viewBinding) {
            val typedArray =
                ctx.theme.obtainStyledAttributes(
                    attrs,
                    ButtonStyleable.SetButton,
                    DEFAULT_INDEX, DEFAULT_INDEX,
                )
            // Attribute indices: 0 enabled, 1 height, 2 icon type, 3 text, 4 background color
            try {
                // Without the attribute the button starts disabled.
                this.button.isEnabled =
                    typedArray.getBoolean(0, false)
                // Values outside 0..2 leave the tint from the layout unchanged.
                when (typedArray.getInteger(4, DEFAULT_INDEX)) {
                    0 -> setNormalBackgroundColor(ctx)
                    1 -> setDarkBackgroundColor(ctx)
                    2 -> setErrorBackgroundColor(ctx)
                }
                // A missing text attribute keeps whatever text the inflated layout already has.
                typedArray.getString(3)?.let {
                    this.button.text = it
                }
                // The default is 1, so unless the attribute is set to 0 the icon is removed and
                // iconType becomes None.
                when (typedArray.getInteger(2, 1)) {
                    0 -> {}
                    1 -> {
                        this.button.icon = null
                        iconType = IconType.None
                    }
                }
                setButtonHeight(typedArray)
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle()
            }
        }

        // Runs after the text attribute is applied, so savedText holds the configured text.
        saveButtonText()

        scaleOutAnimation = AnimationUtils.loadAnimation(ctx, R.anim.scale_out).apply {
            repeatCount = Animation.INFINITE
        }
        scaleInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.scale_in).apply {
            repeatCount = Animation.INFINITE
        }
    }

    private fun setButtonHeight(typedArray: TypedArray) {
        // Reads index 1 as a pixel size or as the MATCH_PARENT or WRAP_CONTENT constant; otherwise
        // it falls back to the 44dp dimension truncated to pixels, e.g. 44dp at density 2.0 gives
        // 88.
        val height =
            typedArray.getLayoutDimension(
                1,
                typedArray.resources.getDimension(R.dimen.w_h_44dp).toInt(),
            )
        // Reassigning the edited params makes the view take up the new height.
        viewBinding.button.layoutParams = viewBinding.button.layoutParams
            .apply {
                this.height = when (height) {
                    LayoutParams.MATCH_PARENT -> LayoutParams.MATCH_PARENT
                    LayoutParams.WRAP_CONTENT -> LayoutParams.WRAP_CONTENT
                    else -> height
                }
            }
    }

    /** The inner button, for click listeners and direct text changes. */
    @get:JvmName("innerButton")
    val innerButton: MaterialButton
        get() = viewBinding.button

    fun getInnerButton(): MaterialButton {
        return viewBinding.button
    }

    /**
     * Also updates savedText, so a later setLoading(false) shows this text.
     */
    fun setButtonText(resId: Int) {
        viewBinding.button.text = resources.getString(resId)
        saveButtonText()
    }

    fun setButtonText(text: String) {
        viewBinding.button.text = text
        saveButtonText()
    }

    fun setButtonEnabled(enabled: Boolean) {
        viewBinding.button.isEnabled = enabled
    }

    private fun setNormalBackgroundColor(context: Context) {
        viewBinding.button.backgroundTintList = ContextCompat.getColorStateList(context, R.color.set_button_normal_background_selector)
    }

    private fun setDarkBackgroundColor(context: Context) {
        viewBinding.button.backgroundTintList = ContextCompat.getColorStateList(context, R.color.set_button_dark_background_selector)
    }

    private fun setErrorBackgroundColor(context: Context) {
        viewBinding.button.backgroundTintList = ContextCompat.getColorStateList(context, R.color.set_button_error_background_selector)
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // Saves the current text before clearing it, so the false branch can restore it.
            saveButtonText()
            setButtonEnabled(false)
            viewBinding.button.icon = null
            viewBinding.button.text = ""
            viewBinding.loadingGroup.visibility = VISIBLE
            // The outer dots shrink while the middle one grows, using the shared animation
            // instances.
            viewBinding.dot1.startAnimation(scaleOutAnimation)
            viewBinding.dot3.startAnimation(scaleOutAnimation)
            viewBinding.dot2.startAnimation(scaleInAnimation)
        } else {
            // Loading removed the icon, so it is rebuilt from iconType rather than from the
            // earlier drawable.
            when(iconType) {
                IconType.Normal -> {
                    viewBinding.button.icon = ContextCompat.getDrawable(context, R.drawable.button_drawable_navigate)
                }
                IconType.None -> {
                    viewBinding.button.icon = null
                }
            }
            viewBinding.button.text = savedText ?: ""
            // Always re-enables, whatever the enabled state was before loading began.
            setButtonEnabled(true)
            viewBinding.loadingGroup.visibility = GONE
            // Cancelling and clearing on each dot stops the infinite repeats while the group is
            // hidden.
            scaleOutAnimation.cancel()
            scaleInAnimation.cancel()
            viewBinding.dot1.clearAnimation()
            viewBinding.dot2.clearAnimation()
            viewBinding.dot3.clearAnimation()
        }
    }

    /**
     * Stops the dots without touching text, icon, enabled state or the loading group's visibility.
     */
    fun stopAnimations() {
        scaleOutAnimation.cancel()
        scaleInAnimation.cancel()
        viewBinding.dot1.clearAnimation()
        viewBinding.dot2.clearAnimation()
        viewBinding.dot3.clearAnimation()
    }

    fun saveButtonText() {
        savedText = viewBinding.button.text
    }

    fun setButtonType(isEnable: Boolean, buttonType: ButtonType?) {
        // A null type keeps the current tint.
        when (buttonType) {
            ButtonType.Normal -> {
                setNormalBackgroundColor(ctx)
            }

            ButtonType.Dark -> {
                setDarkBackgroundColor(ctx)
            }

            ButtonType.Error -> {
                setErrorBackgroundColor(ctx)
            }

            null -> {}
        }

        // Leaving loading re-enables the button, so the requested enabled state is set afterwards
        // to take effect.
        setLoading(false)
        viewBinding.button.isEnabled = isEnable
    }
}
